// Stand-in for Glide 4's engine job listener, renamed in the shrunk main version: its callers
// (app/collection/MultiTypeHolder, resource/Job) only pass one on, so it declares no member.
package resource;

public interface JobListener {
}
