package com.quavolin.core.parser;

/**
 * Turns response text into a T in three steps: getData reads the text as D, canParse checks it,
 * and parse maps it.
 */
public abstract class BaseParser<T, D> {

    private final int mId;

    /**
     * The class that a mapping parser such as NormalParser fills.
     */
    protected Class<T> mClz;

    public BaseParser(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public BaseParser<T, D> setClz(Class<T> clz) {
        mClz = clz;
        return this;
    }

    protected abstract T parse(D data) throws Exception;

    protected boolean canParse(D data) {
        return data != null;
    }

    protected abstract D getData(String data) throws Exception;
}
