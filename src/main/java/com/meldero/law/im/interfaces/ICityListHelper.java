package com.meldero.law.im.interfaces;

import java.util.List;

/**
 * 本地缓存的城市列表（table_city_list），用于城市选择页的搜索
 */
public interface ICityListHelper extends IEntityHelper<ICityListHelper.PNCCity> {

	/**
	 * 城市名模糊匹配
	 */
	List<PNCCity> listByCityName(String keyword);

	/**
	 * 拼音首字母模糊匹配
	 */
	List<PNCCity> listBySortChar(String charword);

	/**
	 * 清空城市列表
	 */
	int deleteAll();

	/************************************************************
	 * 城市定义
	 ************************************************************/
	public static class PNCCity {
		/**
		 * id is the local record id; cityId is the server's id of the city.
		 */
		private long id;
		private String citySortName;
		private String cityName;
		private int cityId;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getCitySortName() {
			return citySortName;
		}

		public void setCitySortName(String citySortName) {
			this.citySortName = citySortName;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}
	}
}
