/*
 * Stand-in for the data transport runtime's upload job service. No backend is reached; a() is the
 * end of an upload (named so by R8 in the calling code), which finishes the job.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    public static void a(JobInfoSchedulerService service, JobParameters params) {
        service.jobFinished(params, false);
    }
}
