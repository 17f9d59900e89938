/*
 * Proxy handler that forwards each call on the proxy to the same-named method with the same
 * parameter types on one fixed CallbackAdapter. Exceptions thrown by the target are rethrown
 * unwrapped, while other reflection failures are logged and yield null.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** 動態代理處理器，用於將方法調用委派給一個 {@link CallbackAdapter} 實例 */
public final class DelegatingInvocationHandler implements InvocationHandler
{
    public final CallbackAdapter target;

    public DelegatingInvocationHandler(CallbackAdapter target)
    {
        this.target = target;
    }

    /**
     * 攔截對代理實例上的任何方法調用。
     *
     * @param proxy 代理實例本身。
     * @param method 被調用的方法。
     * @param args 傳遞給方法的參數。
     * @return 方法的返回結果。
     * @throws Throwable 如果調用過程中發生異常，則拋出。
     */
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        CallbackAdapter target = this.target;
        // The declaring type is looked up by name in this loader, so a type that this loader
        // cannot resolve makes the call log and return null.
        ClassLoader classLoader = CallbackAdapter.class.getClassLoader();
        try
        {
            // 根據反射載入目標類別，並指定類別加載器
            Class<?> targetClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);

            // 找出與代理方法對應的目標類別方法
            Class[] parameterTypes = method.getParameterTypes();

            // 將方法調用委派給目標實例調用
            return targetClass.getDeclaredMethod(method.getName(), parameterTypes).invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            // 如果底層方法拋出異常，則拋出該異常
            throw e.getTargetException();
        }
        catch (ReflectiveOperationException ex)
        {
            // 其他反射操作異常，記錄後返回 null
            LogUtils.logReflectionFailure("Reflection failed for method ", method, ex);
            // For a proxied method with a primitive return type, this null makes the proxy throw
            // NullPointerException.
            return null;
        }
    }
}
