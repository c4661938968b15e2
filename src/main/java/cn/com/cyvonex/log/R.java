package cn.com.cyvonex.log;

public final class R {
	private R() {
	}

	public static final class string {
		public static int app_name = 2131820587;

		private string() {
		}
	}

}
