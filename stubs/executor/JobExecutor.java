// Stand-in for Glide 4's executor, renamed in the shrunk main version: its callers (resource/Job,
// resource/JobFactory, app/collection/MultiTypeHolder) only keep one, as an ExecutorService.
package executor;

import java.util.concurrent.ExecutorService;

public interface JobExecutor extends ExecutorService {
}
