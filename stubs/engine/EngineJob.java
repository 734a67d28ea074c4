// Stand-in for Glide 4's EngineJob, renamed in the shrunk main version (Glide 3's is not public):
// its caller (app/model/SampleManager, the load status) only keeps one. resource/Job is the same
// class under its other name.
package engine;

public class EngineJob {
}
