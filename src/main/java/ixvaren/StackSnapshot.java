/*
 * Holds a captured call stack as frame strings, plus the wall-clock time of capture, and formats
 * it as an indented, numbered listing.
 */
package ixvaren;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StackSnapshot {

    public final List<String> frames = new ArrayList<>();

    public long startTime;

    public StackSnapshot(){
    }

    /**
     * Returns null when there are no frames; otherwise builds lines such as "\t[0]: A" and "\t[1]:
     * B", joined by newlines.
     */
    public String formatFrames(final StringBuilder outputBuilder){

        StringBuilder resultBuilder = new StringBuilder();

        if(frames.isEmpty()){
            return null;
        }

        for(int i=0; i<frames.size(); ++i){

            if(resultBuilder.length() > 0){
                resultBuilder.append('\n').append('\t');
            }else{
                resultBuilder.append('\t');
            }

            resultBuilder.append('[').append(i).append(']');
            resultBuilder.append(':').append(' ');

            resultBuilder.append(frames.get(i));
        }

        return resultBuilder.toString();
    }

    public StackSnapshot(boolean isDynamicCall){

        if(isDynamicCall){

            frames.clear();

            startTime = System.currentTimeMillis();

            StackTraceElement[] traceStack = Thread.currentThread().getStackTrace();

            if(traceStack.length < 2){
                return;
            }

            int filterIndex = -1;

            int i = 0;

            // Skips the frames that read the stack and this constructor's own frames. The scan
            // stops at the first frame after a StackSnapshot frame, so capture starts at the code
            // that created the snapshot; if nothing follows, the last StackSnapshot frame is kept.
            for(; i< traceStack.length; ++i){

                if(TextUtils.equals(traceStack[i].getClassName(), StackSnapshot.class.getName())){
                    filterIndex = i;
                }else if(filterIndex > 0){
                    // 到达从新位置开始的栈
                    break;
                }
            }

            if(i >= traceStack.length){
                i = filterIndex;
            }

            for(; i< traceStack.length; ++i){
                frames.add(traceStack[i].toString());
            }
        }
    }
}
