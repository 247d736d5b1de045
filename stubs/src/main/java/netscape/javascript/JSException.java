// Stand-in for the browser plug-in's netscape.javascript.JSException: what the page's JavaScript throws back to Java.
// Compiled and run with --limit-modules java.se, so that the jdk.jsobject module's class of the same name is left out.
package netscape.javascript;

public class JSException extends RuntimeException
{
	public JSException(String message)
	{
		super(message);
	}
}
