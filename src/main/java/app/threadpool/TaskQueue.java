/*
 * A generic BlockingQueue subtype that adds no methods of its own.
 */
package app.threadpool;

import java.util.concurrent.BlockingQueue;

public interface TaskQueue<E> extends BlockingQueue<E> {

}
