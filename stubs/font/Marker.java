// Stand-in for Lottie's marker model, renamed in the shrunk main version: its name ("cm"), start frame
// ("tm") and duration in frames ("dr").
package font;

public class Marker {
    public final String name;
    public final float startFrame;
    public final float durationFrames;

    public Marker(String name, float startFrame, float durationFrames) {
        this.name = name;
        this.startFrame = startFrame;
        this.durationFrames = durationFrames;
    }
}
