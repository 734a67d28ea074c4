// Stand-in for Glide 4's EngineJob under the name app/collection/MultiTypeHolder (its pool factory)
// uses: only the constructor it calls; the job keeps what the factory hands it.
package resource;

import app.model.SampleManager;

import engine.EngineJob;

import executor.JobExecutor;

public class Job extends EngineJob {
    public final JobExecutor diskExecutor;
    public final JobExecutor sourceExecutor;
    public final JobExecutor unlimitedExecutor;
    public final JobExecutor animationExecutor;
    public final JobListener jobListener;
    public final ResourceListener resourceListener;
    // The pool this job goes back to when it is released.
    public final SampleManager pool;

    public Job(JobExecutor diskExecutor, JobExecutor sourceExecutor, JobExecutor unlimitedExecutor,
            JobExecutor animationExecutor, JobListener jobListener, ResourceListener resourceListener,
            SampleManager pool) {
        this.diskExecutor = diskExecutor;
        this.sourceExecutor = sourceExecutor;
        this.unlimitedExecutor = unlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
