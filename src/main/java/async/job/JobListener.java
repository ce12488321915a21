/*
 * Callbacks for a Job's start, finish and error; NONE is one shared listener whose methods do
 * nothing.
 */
package async.job;

public interface JobListener {

   static JobListener NONE = new JobListener() {
      @Override
      public void onStart(Job job) {
      }

      @Override
      public void onFinish(Job job) {
      }

      @Override
      public void onError(Job job) {
      }
   };

   void onStart(Job job);

   void onFinish(Job job);

   void onError(Job job);
}
