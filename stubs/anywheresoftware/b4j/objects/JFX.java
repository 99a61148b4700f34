// Stands in for the B4J runtime: the JFX object of a module's globals. The modules only create it.
package anywheresoftware.b4j.objects;

/**
 * Empty here; B4J's JFX offers helpers such as Msgbox and Colors.
 */
public class JFX {
}
