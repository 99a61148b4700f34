/*
 * Keeps a module whose only sub, _process_globals, gives it a fresh JFX when main.start calls it;
 * the static block first builds its FxBA dispatcher and registers the module's subs with it.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class dox
{
	public static dox mostCurrent = new dox();
	public static BA ba;
	public static Common __c;
	public static JFX _fx;
	public static main _main;
	public static prel _prel;
    static
    {
        ba = new FxBA("b4j.example", "b4j.example.dox", null);
        ba.loadHtSubs(dox.class);
        if (ba.getClass().getName().endsWith("ShellBA"))
        {

			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.dox", ba);

        }
        // These stay null until _process_globals sets _fx; the other three are never set in this
        // class.
        __c = null;
        _fx = null;
        _main = null;
        _prel = null;
    }
    public static Class<?> getObject()
    {
        return dox.class;
    }
public static String  _process_globals() throws Exception{
_fx = new JFX();
return "";
}
}
