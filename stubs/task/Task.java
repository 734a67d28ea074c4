// Stand-in for the usage-analytics SDK's task type (renamed in the shrunk main version): the init
// and log-send tasks (app.model.SampleManager) and the agreement task implement it, and
// logging.Dispatcher runs them.
package task;

public interface Task {
    void run();

    int getStatus();
}
