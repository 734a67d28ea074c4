// Stand-in for Glide 4's MediaStore thumbnail query, renamed in the shrunk main version: its caller
// (app/data/ToolState) only stores one.
package event;

public interface EventSource {
}
