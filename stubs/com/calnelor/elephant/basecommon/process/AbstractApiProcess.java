// Stand-in for the maker's base library: runs check, then process.
package com.calnelor.elephant.basecommon.process;

import com.calnelor.elephant.basecommon.process.response.CommonResponse;

import javax.validation.ValidationException;

public abstract class AbstractApiProcess<T, R> {

    public CommonResponse<R> execute(T request) {
        try {
            check(request);
        } catch (ValidationException e) {
            return CommonResponse.failed(e.getMessage());
        }
        return process(request);
    }

    protected void check(T request) {
        if (request == null) {
            throw new ValidationException("请求不能为空");
        }
    }

    protected abstract CommonResponse<R> process(T request);
}
