/*
 * Base callback whose default onError shows a long toast only for the network-error and
 * general-error codes, using the application context from IeltsApplication.
 */
package com.sydanex.http;

import android.widget.Toast;

import com.sydanex.base.IeltsApplication;
import com.sydanex.http.exception.ClientError;

public abstract class RequestCallback implements HttpBaseRequestCallback {

	@Override
	public void onError(int statusCode, String error) {
		if (statusCode == ClientError.neterror.getCode()
				|| statusCode == ClientError.normal.getCode()) {
			Toast.makeText(IeltsApplication.getInstance().getApplicationContext(), error,
					Toast.LENGTH_LONG).show();

		}
	}

}
