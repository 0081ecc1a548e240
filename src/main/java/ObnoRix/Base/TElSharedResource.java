package ObnoRix.Base;

import java.util.ArrayDeque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.freepascal.rtl.TObject;

/**
 * A read/write lock that the thread holding it may take again; done releases the last one that
 * thread took.
 */
public class TElSharedResource extends TObject
{
    protected final ReentrantReadWriteLock FLock = new ReentrantReadWriteLock();
    protected final ThreadLocal<ArrayDeque<Lock>> FTaken = ThreadLocal.withInitial(ArrayDeque::new);

    public void waitToRead()
    {
        take(FLock.readLock());
    }

    public void waitToWrite()
    {
        take(FLock.writeLock());
    }

    public void done()
    {
        FTaken.get().pop().unlock();
    }

    private void take(Lock L)
    {
        L.lock();
        FTaken.get().push(L);
    }
}
