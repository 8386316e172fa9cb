/*
 * Gson target for the JSON list that AdmobUtils.connect downloads or loads from storage: a list of
 * Data entries, each holding six string fields for one package. connect uses the first entry whose
 * packageName equals the running app's package. toString prints every field on its own line for
 * logging.
 */
package com.simple.apps.photo.editor.utils;

import java.util.ArrayList;

class AdmobList {
	/**
	 * Gson fills this from the JSON array; connect loops over it directly.
	 */
	private ArrayList<Data> list;

	public ArrayList<Data> getDataList() {
		return list;
	}

	public void setDataList(ArrayList<Data> list) {
		this.list = list;
	}

	class Data {
		private String packageName;
		/**
		 * When non-empty, connect forces a dialog that sends the user to this package and finishes
		 * the activity.
		 */
		private String moveingName;
		private String versionCode;
		private String downloadApi;
		private String downloadPkg;
		private String translateUrl;

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getMoveingName() {
			return moveingName;
		}

		public void setMoveingName(String moveingName) {
			this.moveingName = moveingName;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}

		public String getDownloadPkg() {
			return downloadPkg;
		}

		public void setDownloadPkg(String downloadPkg) {
			this.downloadPkg = downloadPkg;
		}

		public String getDownloadApi() {
			return downloadApi;
		}

		public void setDownloadApi(String downloadApi) {
			this.downloadApi = downloadApi;
		}

		public String getTranslateUrl() {
			return translateUrl;
		}

		public void setTranslateUrl(String translateUrl) {
			this.translateUrl = translateUrl;
		}

		@Override
		public String toString() {
			return String
					.format("packageName : %s,\nmoveingName : %s,\nversionCode : %s,\ndownloadApi : %s,\ndownloadPkg : %s,\ntranslateUrl : %s",
							packageName, moveingName, versionCode, downloadApi,
							downloadPkg, translateUrl);
		}
	}
}
