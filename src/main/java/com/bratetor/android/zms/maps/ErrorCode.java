package com.bratetor.android.zms.maps;

/**
 * 地図共通で使用する定数群。
 */
public final class ErrorCode {
	/**
	 * ライブラリ/データ等に問題なし
	 */
	static public final int ZDCMAP_OK = 0;

	/**
	 * ライブラリ/データの初期化に失敗
	 */
	static public final int ZDCMAP_FAILED_INIT = 1;

	/**
	 * 地図表示初期化に失敗
	 */
	static public final int ZDCMAP_FAILED_MAP_INIT = 2;

	/**
	 * 認証に失敗
	 */
	static public final int ZDCMAP_FAILED_AUTH = 3;

	/**
	 * 地図描画が未完了(異常終了等)
	 */
	static public final int ZDCMAP_INCOMPLETE_DRAW = 101;
}
