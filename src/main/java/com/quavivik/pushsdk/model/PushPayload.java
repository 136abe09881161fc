/*
 * Mutable bean holding one push payload's ten settings, each exposed by a plain getter and setter
 * with no validation or conversion.
 */
package com.quavivik.pushsdk.model;

/**
 * Has only the implicit no-argument constructor, so an instance is filled by calling setters one
 * by one after construction.
 */
public class PushPayload {

    /*
     * Payload name
     * 
     */
    private String name;

    /*
     * Payload description
     * 
     */
    private String description;

    /*
     * Payload url
     * 
     */
    private String url;

    /*
     * Payload token
     * 
     */
    private String token;

    /*
     * region
     * 
     */
    private String region;


    /*
     * channel
     * 
     */
    private String channel;

    /*
     * category
     * 
     */
    private String category;

    /*
     * priority
     * 
     */
	private int priority;

	/*
     * sound
     * 
     */
	private String sound;

	/*
     * vendor
     */
	private String vendor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * priority is a primitive int, so a payload whose priority was never set reports 0, while
	 * every other field reports null until its setter runs.
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Any int is accepted, including negatives; no range is enforced here.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

}
