// Stand-in for the Gson copy repackaged inside the Tingyun (networkbench) APM agent (not served):
// hands each call on to the real com.google.gson.Gson.
package com.networkbench.com.google.gson;

public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
