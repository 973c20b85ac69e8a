/*
 * Runs one HTTP GET or POST on an AsyncTask background thread and hands the response body to a
 * callback on the UI thread. The constructor builds the request, and startAsync starts a task that
 * sends it through a fresh client with 10-second connect and socket timeouts. A 200 response has
 * its body read into one string. Any other status, or a failure, ends in a null result. getError
 * exposes the last recorded status or -1.
 */
package com.meldero.callrecorder.tools;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsynRequest {
	public static final int GET = 0;
	public static final int POST = 1;
	
	/**
	 * Both values are in milliseconds, so 10*1000 is 10 seconds: one bounds connection set-up and
	 * the other bounds each wait for socket data.
	 */
	public static final int REQUEST_TIMEOUT = 10*1000;//设置请求超时10秒钟  
	public static final int SO_TIMEOUT = 10*1000;	
	
	public interface IRequestCallback {
		public void onResponseStringCallback(String responseString);
	}
	
	/**
	 * Starts at 0 and is set to the status code of a non-200 response. It becomes -1 after a null
	 * result has been delivered to a registered callback.
	 */
	private int error;
	
	private HttpUriRequest mRequest;
	private AsyncTask<HttpUriRequest, Void, String> mAsynTask;
	private IRequestCallback mCallback;
	
	/**
	 * Any requestType other than GET, including unknown values, builds a POST, and no body is
	 * attached to it.
	 */
	public AsynRequest(String url, int requestType) {
		if(requestType == GET) {
			mRequest = new HttpGet(url); 
		} else {
			mRequest = new HttpPost(url);
		}
	}
	
	/**
	 * A new task is built on every call because an AsyncTask instance can execute only once. The
	 * method always returns 0, so the outcome arrives only through the callback and getError.
	 */
	public int startAsync() {
		mAsynTask = new AsyncTask<HttpUriRequest, Void, String>() {
			
			@Override
			protected String doInBackground(HttpUriRequest... arg0) {
				HttpUriRequest mRequest = arg0[0];
				HttpParams params = new BasicHttpParams();
				//设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(params,REQUEST_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params,SO_TIMEOUT);
				// A new client is made for each request, and the finally block below shuts its
				// connections down whether execute returns or throws.
				HttpClient httpClient = new DefaultHttpClient(params);
				
				HttpResponse response;
				try {
					response = httpClient.execute(mRequest);
					String result = parseResponseResult(response);
					
					return result;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				// Protocol and I/O failures are printed and fall through to this null, which
				// onPostExecute treats like any other null result.
				return null;
			}
			
			private String parseResponseResult(HttpResponse res) {
				StringBuilder responseString = null;
				if(res == null) {
					return null;
				}
				final StatusLine stl = res.getStatusLine();
				int statuCode;
				if (stl == null) {
					// With no status line, -1 fails the 200 check below and is stored as the
					// error.
					statuCode = -1;
				} else {
					statuCode = stl.getStatusCode();
				}
				
				if (statuCode == HttpStatus.SC_OK){
					HttpEntity entity = res.getEntity();
					InputStream instream = null;
					try {
						instream = entity.getContent();
						BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
						
						responseString = new StringBuilder();
						String line = "";
						
						// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
						while ((line = reader.readLine()) != null) {
							responseString.append(line);
						}
						instream.close();

						reader.close();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						responseString = null;
					} finally {
						// This closes the stream again in case reading threw before the close
						// above was reached.
						if (instream != null) {
							try {
								instream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					setError(statuCode);
					return null;
				}
				
				return responseString == null ? null : responseString.toString();
			}
			
			@Override
			protected void onPostExecute(String result) {
				
				if(result == null) {
					if(mCallback  != null) {
						mCallback.onResponseStringCallback(null);
						setError(-1);
					}
					System.out.println("AsynRequest: An null result is returned");
				} else {
					if(mCallback != null) {
						mCallback.onResponseStringCallback(result);
					}					
				}
			}
		};
		
		mAsynTask.execute(mRequest);
		
		return 0;
	}
	
	public int getError() {
		return error;
	}

	private void setError(int error) {
		this.error = error;
	}

	public void setRequestCallback(IRequestCallback callback) {
		mCallback = callback;
	}
}
