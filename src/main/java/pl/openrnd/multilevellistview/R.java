package pl.openrnd.multilevellistview;

public final class R {

	public static final class attr {
		public static final int nestType = 0x7f0101b5;
		public static final int alwaysExtended = 0x7f0101b6;
		public static final int list = 0x7f0101b7;
	}



	public static final class id {
		public static final int multiple = 0x7f0f008c;
		public static final int single = 0x7f0f008d;
	}

	public static final class string {
		public static final int app_name = 0x7f09004d;
	}

	public static final class styleable {
		/**
		  * Attributes that can be used with a MultiLevelListView.
		  * <p>Includes the following attributes:</p>
		  * <table>
		  * <colgroup align="left" />
		  * <colgroup align="left" />
		  * <tr><th>Attribute</th><th>Description</th></tr>
		  * <tr><td><code>{@link #MultiLevelListView_alwaysExtended pl.openrnd.multilevellistview:alwaysExtended}</code></td><td></td></tr>
		  * <tr><td><code>{@link #MultiLevelListView_list pl.openrnd.multilevellistview:list}</code></td><td></td></tr>
		  * <tr><td><code>{@link #MultiLevelListView_nestType pl.openrnd.multilevellistview:nestType}</code></td><td></td></tr>
		  * </table>
		  * @see #MultiLevelListView_alwaysExtended
		  * @see #MultiLevelListView_list
		  * @see #MultiLevelListView_nestType
		  */
		  
		public static final int MultiLevelListView_list = 2;
		public static final int MultiLevelListView_alwaysExtended = 1;
		public static final int MultiLevelListView_nestType = 0;
		
		public static final int[] MultiLevelListView = {
			0x7f0101b5, 0x7f0101b6, 0x7f0101b7
		};
	}
}
