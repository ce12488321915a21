/*
 * Holds the recorded sections of a timeline in order, along with the record rate. It answers which
 * section was recorded last, returning null when there are none, and the total duration, which is
 * the sum of each section's duration. For example, sections of 1500 and 2500 give 4000, and an
 * empty list gives 0.
 */
package recorder;

import android.content.Context;

import com.obleno.recordlib.service.model.base.SectionConfig;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.util.ArrayList;

import app.stats3.RecordingStats;

public class RecordTimeline extends BaseMediaHelper {
    public SectionConfig.RecRate recRate;

    public RecordTimeline(Context ctx) {
        a = ctx;
    }

    public ArrayList<RecordingStats> sections = new ArrayList<>();

    public RecordingStats getLastSection() {
        if (sections.size() == 0)
            return null;
        return sections.get(sections.size() - 1);
    }

    public long getTotalDuration() {
        if (sections.size() == 0)
            return 0;

        long sum = 0;
        for (int i = 0; i < sections.size(); i++) {
            sum += sections.get(i).getSectionDuration();
        }

        return sum;
    }


}
