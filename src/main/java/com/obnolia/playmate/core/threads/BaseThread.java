/*
 * Worker thread that keeps taking commands from a shared ThreadQueue and runs each on itself,
 * ending only when it takes a NoCommand.
 */
package com.obnolia.playmate.core.threads;

import com.obnolia.playmate.core.cmds.ICommand;
import com.obnolia.playmate.core.cmds.NoCommand;

/**
 * 
 *@desc 线程池所执行的线程  
 */
public class BaseThread extends Thread{

    ThreadQueue queue;
    ICommand cmd;

    public BaseThread(ThreadQueue queue){
        this.queue = queue;
    }

    @Override
    public void run() {
        super.run();
        while(true){
            cmd = queue.getNextICommand();

            // A null from the queue is skipped and the loop asks again; a NoCommand ends run
            // without being executed.
            if(cmd != null){
                if(cmd instanceof  NoCommand){
                    return ;
                }
                cmd.execute();
            }
        }

    }

    /**
     * Forwards onTerminal to the command taken most recently, which is kept in the cmd field.
     */
    public void onTerminal(){
        if(cmd != null)
            cmd.onTerminal();
    }
}
