/*
 * Hooks for a server request's start, its finish, and its result with a status code and response
 * body.
 */
package com.valbevan.android.bakuatm.core;

public abstract class ServerCallback {
	abstract public void onStart();
	abstract public void onFinish();
	abstract public void onSuccess(int code, String response);
	abstract public void onFailure(int code, String response);
}
