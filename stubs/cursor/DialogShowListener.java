// Stand-in for the cursor filter's client interface (cursoradapter), renamed in the shrunk main
// version: CursorFilter only stores and casts it, so it declares no members.
package cursor;

public interface DialogShowListener {
}
