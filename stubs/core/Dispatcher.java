// Stand-in for Glide 4's pool resetter, renamed in the shrunk main version: the member the pool in
// app/model/SampleManager calls on each object it takes back. (The analytics dispatcher that once
// shared this name is logging.Dispatcher.)
package core;

public interface Dispatcher {
    void reset(Object instance);
}
