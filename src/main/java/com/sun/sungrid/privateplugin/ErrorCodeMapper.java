/*
 * Translates integer status codes from the server into client ErrorCode values. The table is
 * filled once when the class loads and never changed after that. Many codes map to
 * UnexpectedError. A code absent from the table yields null.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.GridException.ErrorCode;

import java.util.Hashtable;

public class ErrorCodeMapper {
    private static Hashtable<Integer,ErrorCode> _errorMap = new Hashtable<Integer,ErrorCode>();
    static {
        // 1 is the only code here that maps to NoError.
        _errorMap.put(1, ErrorCode.NoError);
        _errorMap.put(0, ErrorCode.UnexpectedError);
        _errorMap.put(-1, ErrorCode.UnexpectedError);
        _errorMap.put(-1000, ErrorCode.UnexpectedError);
        _errorMap.put(100, ErrorCode.UnexpectedError);
        _errorMap.put(105, ErrorCode.UnexpectedError);
        _errorMap.put(110, ErrorCode.UnexpectedError);
        _errorMap.put(111, ErrorCode.UnexpectedError);
        _errorMap.put(112, ErrorCode.UnexpectedError);
        _errorMap.put(200, ErrorCode.UnexpectedError);
        _errorMap.put(206, ErrorCode.UnexpectedError);
        _errorMap.put(300, ErrorCode.UnexpectedError);
        _errorMap.put(304, ErrorCode.UnexpectedError);
        _errorMap.put(400, ErrorCode.UnexpectedError);
        _errorMap.put(404, ErrorCode.UnexpectedError);

        /* Session */
        _errorMap.put(120, ErrorCode.UnknownHost);
        _errorMap.put(101, ErrorCode.BadUserOrPassword);
        _errorMap.put(104, ErrorCode.TermsAndConditionsNeedAgreement);

        /* Job */
        _errorMap.put(201, ErrorCode.NoSuchJob);
        _errorMap.put(203, ErrorCode.NoSuchResourceForJob);
        _errorMap.put(204, ErrorCode.JobAlreadyExists);
        _errorMap.put(205, ErrorCode.InternetAccessNotEnabled);

        /* Resource */
        _errorMap.put(301, ErrorCode.NoSuchResource);
        _errorMap.put(302, ErrorCode.ResourceUploadFailure);
        _errorMap.put(303, ErrorCode.ResourceAlreadyExists);

        /* Run */
        _errorMap.put(401, ErrorCode.NoSuchRun);
        _errorMap.put(402, ErrorCode.RunNotReady);
        _errorMap.put(403, ErrorCode.CannotCancelRun);
    }

    public static ErrorCode getErrorCode(int code) {
        // The int is boxed for the lookup; e.g. 101 gives BadUserOrPassword, while a code not put
        // above gives null, which callers must handle.
        return _errorMap.get(code);
    }

    /**
     * Private, so the class is used only through its static method.
     */
    private ErrorCodeMapper() {
    }
}
