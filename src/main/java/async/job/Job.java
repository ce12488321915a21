/*
 * Named unit of work built from a JobBuilder; the constructor copies only the builder's name.
 */
package async.job;

public class Job {

   public String name;

   public JobListener listener;

   public Job(JobBuilder builder) {
      this.name = builder.name;
   }

   public static class JobBuilder {

      public String name;

      public int retries;

   }
}
