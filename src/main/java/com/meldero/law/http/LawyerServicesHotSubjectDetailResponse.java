/*
 * Maps a successful reply's data onto a LawyerServices using this endpoint's own keys, such as
 * "descr" for the intro and "imageUrl" for the image. On any other code, getHotServices returns
 * null.
 */
package com.meldero.law.http;

public class LawyerServicesHotSubjectDetailResponse extends JSONResponse{
	LawyerServices services;
	public LawyerServices getHotServices() {
		return services;
	}
	public LawyerServicesHotSubjectDetailResponse(String response) {
		super(response);
		if (isSuccess()) {
			services = new LawyerServices();
			services.setIntro(getStringFromData("descr"));
			services.setName(getStringFromData("name"));
			services.setAmount(getStringFromData("amount"));
			services.setImg(getStringFromData("imageUrl"));
			// "mobile" fills the emergency call number; all five keys are required.
			services.setCallEmergencyNumber(getStringFromData("mobile"));
		}
	}
}
