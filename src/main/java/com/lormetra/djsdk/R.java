package com.lormetra.djsdk;

public final class R {
	private R() {}
	
	public static final class id {
		private id() {}
		
		public static final int unitySurfaceView = 0x7f0400bc;
		public static final int notch_statusbarutil_translucent_view = 0x7f040072;
		public static final int custom_notch_view = 0x7f040008;
	}
	
	public static final class string {
		private string() {}
		
		public static final int app_name = 0x7f070000;
		public static final int game_view_content_description = 0x7f070001;
	}
	
	public static final class style {
		private style() {}
		
		public static final int BaseUnityTheme = 0x7f080000;
		public static final int UnityThemeSelector = 0x7f080001;
		public static final int UnityThemeSelector_Translucent = 0x7f080002;
	}
	
	public static final class xml {
		private xml() {}
		
		public static final int dj_file_paths = 0x7f090000;
	}
}
