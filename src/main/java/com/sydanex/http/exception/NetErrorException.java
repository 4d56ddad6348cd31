/*
 * Unchecked exception type for network failures whose constructors only pass message and cause up
 * to RuntimeException, so callers need not declare it.
 */
package com.sydanex.http.exception;

public class NetErrorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NetErrorException() {
		super();
	}

	public NetErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetErrorException(String detailMessage) {
		super(detailMessage);
	}

	public NetErrorException(Throwable throwable) {
		super(throwable);
	}
}
