// Stand-in for Umeng U-Share: keeps the web page to share; nothing is ever sent.
package com.umeng.socialize.media;

public class UMWeb {
	private final String url;
	private String title;
	private String description;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The thumb is dropped here; U-Share keeps it for the shared page.
	 */
	public void setThumb(UMImage thumb) {
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
