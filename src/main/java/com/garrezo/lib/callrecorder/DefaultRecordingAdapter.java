package com.garrezo.lib.callrecorder;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Log;

import com.garrezo.lib.util.SolutionPersistent;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 默认实现的IRecordingAdapter接口：conf 文件格式参见mobilerecorderinfo.xml
 * 
 */
public class DefaultRecordingAdapter implements IRecordingAdapter {
	private static DefaultRecordingAdapter mInstance = null;
	private Context mContext = null;

	/**
	 * Lazily created once; the first caller's Context is kept and contexts passed on later calls
	 * are ignored.
	 */
	public static DefaultRecordingAdapter getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DefaultRecordingAdapter(ctx);
		}
		return mInstance;
	}

	private DefaultRecordingAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public IRecorder getBestRecorder() {
		RecordingSolution solution = findSolutionForMyDevice();
		AbstractRecorder recorder = null;

		// Saved solution first, then the asset lookup, then the default, so solution is never null
		// below.
		if (solution == null) {
			solution = RecordingSolution.defaultSolution();
		}

		// 模式为双向录音
		if (solution.getMode() == 3) {
			// Mode 3 maps the configured API channel to a real audio source before choosing the
			// recorder type.
			int audioSource = RecordingSolution
					.realAudioSourceForApiChannel(solution.getApiChannel());

			if (solution.isMediaRecorderOnly()) {
				recorder = new DirectRecorder();
				DirectRecorder.DirectRecordingParams ddrp = (DirectRecorder.DirectRecordingParams) recorder
						.getRecordingParams();
				ddrp.audioSource = audioSource;
			} else {
				// 继承于MediaRecorder，但是增加了几个特殊处理
				recorder = new StandardCallingRecorder();
				((StandardCallingRecorder) recorder)
						.setAudioSource(audioSource);
			}
		}

		// 通话录音，使用内核解决方案
		else if (solution.getMode() == 1) {
			recorder = new KernelCallingRecorder();
		}

		else if (solution.getMode() == 4) {
			Alsa alsa = Alsa.getInstance(mContext);

			AlsaCallingRecorder acr = new AlsaCallingRecorder(alsa);
			AlsaCallingRecorder.AlsaCallingParams params = (AlsaCallingRecorder.AlsaCallingParams) acr
					.getRecordingParams();
			params.filesystemDir = mContext.getFilesDir().getAbsolutePath();
			recorder = acr;
		}

		// 普通录音模式
		else if( solution.getMode() == 5){
			recorder = new DirectRecorder();
			DirectRecorder.DirectRecordingParams ddrp = (DirectRecorder.DirectRecordingParams) recorder.getRecordingParams();
			ddrp.audioSource = MediaRecorder.AudioSource.MIC;
			ddrp.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			ddrp.audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;
			AudioManager am = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// 打开扬声器外放
			if(!am.isSpeakerphoneOn()){
				am.setSpeakerphoneOn(true);
			}
		}
		
		// 其它模式
		else {
			StandardCallingRecorder src = new StandardCallingRecorder();
			src.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder = src;
		}

		// 设置延迟启动
		recorder.getRecordingParams().setDelayNeeded(solution.isDelay());

		return recorder;
	}

	/**
	 * A saved solution wins, so the XML is parsed only until a match has been saved.
	 */
	public RecordingSolution findSolutionForMyDevice() {
		RecordingSolution solution = SolutionPersistent
				.getSavedSolution(mContext);

		if (solution == null) {
			solution = findAdaptedSolution();
		}

		return solution;
	}

	public RecordingSolution findAdaptedSolution() {
		RecordingSolution targetSolution = null;
		long beginTime = System.currentTimeMillis();
		String targetModel = DeviceInfo.getDeviceModel();

		AssetManager am = mContext.getAssets();
		InputStream ins = null;
		try {
			ins = am.open("mobilerecorderinfo.xml");
		} catch (IOException e) {
			// A missing asset is a hard failure, not a null result.
			throw new RuntimeException("请确认你的项目中assets文件夹下包含文件:mobilerecorderinfo.xml");
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document dom = builder.parse(ins);
			Element infoArray = dom.getDocumentElement();
			NodeList infoList = infoArray.getElementsByTagName("mobileTypeInfo");

			// An entry matches when its model child equals the device model, ignoring case. Only
			// that child and the children after it are copied into the solution; earlier ones are
			// skipped. The first matching entry ends the search.
			infoTag: for (int i = 0; i < infoList.getLength(); i++) {
				Element mTypeInfo = (Element) infoList.item(i);
				NodeList nList = mTypeInfo.getChildNodes();

				boolean found = false;
				for (int j = 0; j < nList.getLength(); j++) {
					if (!(nList.item(j) instanceof Element))
						continue;
					Element e = (Element) nList.item(j);
					if (e.getNodeName().equals("model")
							&& targetModel.equalsIgnoreCase(e.getTextContent())) {
						found = true;
						targetSolution = new RecordingSolution();
					}
					if (!found)
						continue;

					targetSolution.setValueForKey(e.getNodeName(),
							e.getTextContent());
				}

				if (found)
					break infoTag;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only a match is cached, so a miss parses the XML again on the next call.
		if (targetSolution != null) {
			// 缓存
			SolutionPersistent.saveSolution(mContext, targetSolution);
			Log.d("LibCallRecorder", "find solution for my device used "
					+ (System.currentTimeMillis() - beginTime) + " ms");
		}

		return targetSolution;
	}
}
