/*
 * Resource kinds, each with a folder name and a numeric priority that fromPriority maps back,
 * unknown numbers such as 7 giving HYBRID. toString returns the name, so path building uses it,
 * e.g. "plugin". setTypeName changes the shared constant for every user, while typeNameOf always
 * returns the fixed names.
 */
package com.quavivik.update.loader;

/**
 * 资源类型<br/>
 * 标记当前资源应该使用何种更新机制
 * 
 */
public enum ResourceType {

	/** hybrid包 */
	HYBRID("hybrid", 0),
	/** config类型 */
	CONFIG("config", 1),
	/** patch类型 */
	PATCH("patch", 2),
	/** plugin类型 */
	PLUGIN("plugin", 3);
	
	private int priority = 0;
	
	private String typeName;

	private ResourceType(String typeName, int priority) {
		this.typeName = typeName;
		this.priority = priority;
	}

	/**
	 * 获得优先级
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * 根据优先级获得对应的type，如果没有对应的配置，默认使用HYBRID
	 */
	public static ResourceType fromPriority(int value) {

		switch (value) {
		case 1:
			return CONFIG;
		case 2:
			return PATCH;
		case 3:
			return PLUGIN;
		}
		return HYBRID;
	}
	
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public static String typeNameOf(ResourceType type) {
		String rt = "hybrid";
		switch (type) {
		case HYBRID:
			rt = "hybrid";
			break;
		case CONFIG:
			rt = "config";
			break;
		case PATCH:
			rt = "patch";
			break;
		case PLUGIN:
			rt = "plugin";
			break;
		}
		
		return rt;
	}
	
	@Override
	public String toString() {
		return getTypeName();
	}
	
}
