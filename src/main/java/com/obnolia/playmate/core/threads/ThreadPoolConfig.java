package com.obnolia.playmate.core.threads;

/**
 * 
 *@desc 线程池配置  
 */
public class ThreadPoolConfig {

    /** 
     * 允许后台播放的线程数 
     */
    public static final int MAX_AUDIO_PLAY = 1;
    
    /** 
     * 守护线程池的数量  
     */
    public static final int MAX_DEMON_THREAD_NUM = 2;
    
    /** 
     * 允许后台文件的线程数 
     */
    public static final int MAX_FILE_DOWN = 3;
    
    /**
     *图片下载的最大线程数 
     */
    public static final int MAX_IMAGE_DOWN = 1;

}
