// Stand-in for the maker's base library: Redis locks.
package com.calnelor.elephant.basecommon.help;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisUtils {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public boolean tryGetDistributedLock(String lockKey, String requestId, long expireMillis, int retryTimes, long sleepMillis)
            throws InterruptedException {
        for (int i = 0; i <= retryTimes; i++) {
            if (Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(lockKey, requestId, expireMillis, TimeUnit.MILLISECONDS))) {
                return true;
            }
            Thread.sleep(sleepMillis);
        }
        return false;
    }

    public void releaseDistributedLock(String lockKey, String requestId) {
        if (requestId.equals(stringRedisTemplate.opsForValue().get(lockKey))) {
            stringRedisTemplate.delete(lockKey);
        }
    }
}
