/*
 * Lazily built, process-wide singleton of plain fields that callers set and read; getInstance is
 * synchronized so two threads cannot each create an instance.
 */
package com.sydanex.utils;

/**
 * 全局缓存：屏幕尺寸、设备id和登录状态
 */
public class GlobalCache {

	private static GlobalCache instance;

	private int screenWidth;
	private int screenHeigth;
	private String yid;
	/**
	 * False until setLogin(true) is called, so a new process starts logged out.
	 */
	private boolean login;

	public static synchronized GlobalCache getInstance() {
		if (instance == null) {
			instance = new GlobalCache();
		}
		return instance;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeigth(int screenHeigth) {
		this.screenHeigth = screenHeigth;
	}

	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
