package com.drateno.sdk.adapter.callback;

/**
 * Stand-in for the Drateno SDK's adapter framework, the host that loads channel adapters: only
 * what the Lenovo adapters override or call.
 */
public interface ChannelSDKIndentifyUserCallback {

	/**
	 * result: 1 when the user's age is known, else 0.
	 */
	void onResult(int result, int errorCode, IndentifyUserInfo info);

	class IndentifyUserInfo {

		private final int age;

		public IndentifyUserInfo() {
			this(0);
		}

		public IndentifyUserInfo(int age) {
			this.age = age;
		}

		public int getAge() {
			return age;
		}
	}
}
