// Stand-in for Glide 4's engine job factory, renamed in the shrunk main version: only the fields its
// caller (app/collection/MultiTypeHolder, which builds each pooled Job from them) reads.
package resource;

import app.model.SampleManager;

import executor.JobExecutor;

public class JobFactory {
    public JobExecutor diskExecutor;
    public JobExecutor sourceExecutor;
    public JobExecutor unlimitedExecutor;
    public JobExecutor animationExecutor;
    public JobListener jobListener;
    public ResourceListener resourceListener;
    // The pool of jobs this factory fills.
    public SampleManager sampleManager;
}
