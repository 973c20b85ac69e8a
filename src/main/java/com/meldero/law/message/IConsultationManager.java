package com.meldero.law.message;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * 一对一咨询事件（新请求、取消、确认、拒绝、结束）的排队与处理
 */
public interface IConsultationManager {

	/**
	 * 处理事件时使用的 Context（通知、启动界面、广播）
	 */
	void registContext(Context context);

	/**
	 * 稍后处理队列中的下一个事件
	 */
	void handleNextConsultation();

	void handleConsultation(Context mContext);

	void addConsultations(ConsultationManager.Consultation consultation);

	/**
	 * 由系统消息 "consultation" 的 JSON 生成事件并入队
	 */
	void addConsultations(JSONObject json);

	void filterConsultations(List<ConsultationManager.Consultation> consultationList,
			ConsultationManager.Consultation consultation);

	ConsultationManager.Consultation getConsultation(JSONObject json);
}
