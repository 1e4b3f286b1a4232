// Stand-in for the IM push service's SDK (not served by any registry): thrown when a message class has no @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
	public AnnotationNotFoundException(String message) {
		super(message);
	}
}
