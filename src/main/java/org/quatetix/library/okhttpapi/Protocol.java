package org.quatetix.library.okhttpapi;

/**
 * Shared static settings; protocolVersion and clientId can be changed at runtime.
 */
public final class Protocol {

	public static short protocolVersion = 1;
	public static Integer clientId = 10001;
	public static final Integer initialState = 0X01;

	/**
	 * The mode of the exchange pkg.<br/>
	 * <li>Normal</li>
	 * <li>Encrypt</li>
	 */
	public static enum Mode {
		NORMAL, ENCRYPT
	}

}
