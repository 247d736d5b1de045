// Part of the stand-in for the browser page (see JSObject): a JavaScript function of the page, written in Java by the
// host. A JSObject member that is a JSFunction is what JSObject.call(name, args) and eval's calls run.
package netscape.javascript;

public interface JSFunction
{
	Object call(Object[] args);
}
