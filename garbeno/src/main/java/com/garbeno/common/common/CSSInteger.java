package com.garbeno.common.common;

import com.garbeno.common.messages.JCAConsts;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.om.om.CSSLocale;

/**
 * A whole-number datum kept in the inherited double m_value. Reads truncate that value toward
 * zero.
 */
public class CSSInteger extends CSSNumber {
    public CSSInteger(CSSLocale locale) {
        super(locale);
    }

    /**
     * If the copy fails, the new object is reset to null instead of passing on the error.
     */
    public CSSInteger(CSSInteger val) {
        super(val.getLocale());

        try {
            copy(val);
        }
        catch (CSSException se) {
            init();
        }
    }

    public CSSInteger(long val, CSSLocale locale) {
        super(locale);
        setValue(val);
    }

    /**
     * do assignment. Assign the Datum to this instance.
     * CSSBool: 1/0
     * CSSNumber: the integer value
     * CSSString: parsed through setAsString
     *
     * @param val
     * @return void
     */
    public void assign(CSSDatum val) throws CSSException {
        // On a rejected type the value is cleared to null and 0 before the exception is rethrown,
        // so no stale value survives.
        try {
            finalCSSDatumAssign(val);
        }
        catch (CSSException se) {
            m_bNull = true;
            m_value = 0.0;
            setError(true);
            throw se;
        }
        // A null source yields a null integer whose stored value is 0.
        if(m_bNull) {
            m_value = 0.0;
        }
        else if(val instanceof CSSBool) {
            // A boolean maps to 1 or 0.
            setValue(((CSSBool)val).getValue()? 1.0: 0.0);
        }
        else if(val instanceof CSSNumber) {
            setValue(((CSSNumber)val).getValue());
        }
        else if(val instanceof CSSString) {
            setAsString(((CSSString)val).getValue());
        }
        setError(false);
    }

    /**
     * get the type of this data
     *
     * @return int
     */
    public int getDataType() {
        return 9;
    }

    /**
     * get format
     *
     * @return str
     */
    public String getFormat() {
        // Without a format of its own, the locale profile supplies one, so hasFormat follows that
        // profile value.
        if(!CSSUtilities.isEmpty(m_format))
            return m_format;
        return getLocale().getProfile(CSSLocale.PROFILE_INTEGER);
    }

    /**
     * initial the number, and scale
     *
     * @param useConfig not used here
     * @return void
     */
    public void init(boolean useConfig) {
        // This overloads init() rather than overriding it, so the constructor's init() call does
        // not run it.
        super.init();
        m_scale = 0;
    }

    /**
     * Do the operation on 2 data object.
     *
     * @param oper
     * @param operand
     * @param noCase not used
     * @param bZeroDiv
     * @return CSSDatum
     */
    public CSSDatum operate(short oper, CSSDatum operand, boolean noCase, boolean bZeroDiv)
    throws CSSException {
        CSSInteger rtnObj = new CSSInteger(getLocale());
        switch(oper) {
            case OPERATOR_PLUS:
            case OPERATOR_MINUS:
            case OPERATOR_MULTIPLY:
            case OPERATOR_DIVIDE:
                try {
                    // The operand is converted into a fresh CSSInteger through copy, so strings
                    // and booleans are accepted. A failed conversion is reported as error 7668192
                    // with the operator name.
                    rtnObj.copy(operand);
                }
                catch (CSSException se) {
                    throw new CSSException(JCAConsts.SSASqlErrOperBadTypes,
                        new String[]{operErrName[oper], getClass().getName(), operand.getClass().getName()});
                }
                // A null on either side gives a null result.
                if(isNull() || rtnObj.isNull()) {
                    rtnObj.setAsString(null);
                }
                else {
                    switch(oper) {
                        case OPERATOR_PLUS:
                            rtnObj.copy(plus(rtnObj.m_value));
                            break;
                        case OPERATOR_MINUS:
                            rtnObj.copy(minus(rtnObj.m_value));
                            break;
                        case OPERATOR_MULTIPLY:
                            rtnObj.copy(mul(rtnObj.m_value));
                            break;
                        case OPERATOR_DIVIDE:
                            // With bZeroDiv set, dividing by zero returns the copied zero operand,
                            // so 7 / 0 yields 0. Without it, error 7668090 is thrown.
                            if(rtnObj.m_value != 0.0) {
                                rtnObj.copy(div(rtnObj.m_value));
                            }
                            else if(!bZeroDiv) {
                                // raise Divide by Zero error if not force zero-divide
                                throw new CSSException(JCAConsts.SSASqlErrDivideByZero);
                            }
                            break;
                        default: ;
                    }
                }
                break;
            default:
                // Comparisons go through the shared path, which returns a CSSBool rather than a
                // CSSInteger.
                return finalCSSDatumOperate(oper, operand, noCase, bZeroDiv);
        }
        return rtnObj;
    }

    /**
     * Set data value of the specified data type
     *
     * @param val
     * @throws CSSException
     */
    public void setAsString(String val) throws CSSException {
        // Empty or null text makes the integer null with value 0.
        m_bNull = CSSUtilities.isEmpty(val);
        if(m_bNull)
            m_value = 0.0;
        else {
            double dVal;
            try {
                // Decimals and exponents are accepted: "1e3" gives 1000, and "2.9" is kept as 2.9
                // until read. Text that does not parse is taken as 0.
                dVal = Double.valueOf(val).doubleValue();
            }
            catch (NumberFormatException ex) {
                dVal = 0.0;
            }
            if(dVal > Integer.MAX_VALUE || dVal < Integer.MIN_VALUE) {
                throw new CSSException(JCAConsts.SSASqlErrNumericOverflow,
                    new String[] {val, Long.toString(Integer.MIN_VALUE), Long.toString(Integer.MAX_VALUE)});
            }
            setValue(dVal);
        }
    }

    /**
     * get the value
     *
     * @return double
     */
    public double getValue() {
        // long
        return (long)m_value;
    }

    /**
     * set the value of this object
     *
     * @param val
     * @return void
     */
    public void setValue(double val) {
        // long
        m_bNull = false;
        // The value is stored untruncated and getValue truncates on read, so 2.9 reads as 2 and
        // -2.9 as -2.
        m_value = val;
    }

    /**
     * equal or not
     *
     * @param val
     * @return true or false
     */
    public boolean equals(long val) {
        // This compares the untruncated stored value, so a stored 2.9 is not equal to 2 although
        // getValue returns 2. It overloads equals(long) and leaves Object.equals unchanged.
        return m_value == val;
    }

    /**
     * not equal or not
     *
     * @param val
     * @return true or false
     */
    public boolean notEquals(long val) {
        return m_value != val;
    }

    /**
     * plus
     *
     * @param val
     * @return CSSNumber
     */
    public CSSNumber plus(double val) {
        // Both operands are truncated before adding, so 5.9 plus 2.9 gives 7, not 8.
        return new CSSInteger((long)m_value + (long)val, getLocale());
    }

    /**
     * minus
     *
     * @param val
     * @return CSSNumber
     */
    public CSSNumber minus(double val) {
        return new CSSInteger((long)m_value - (long)val, getLocale());
    }

    /**
     * multiply
     *
     * @param val
     * @return CSSNumber
     */
    public CSSNumber mul(double val) {
        return new CSSInteger((long)m_value * (long)val, getLocale());
    }

    /**
     * divide
     *
     * @param val
     * @return CSSNumber
     */
    public CSSNumber div(double val) {
        // Long division truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3.
        return new CSSInteger((long)m_value / (long)val, getLocale());
    }

    /**
     * add
     *
     * @param val
     * @return void
     */
    public void add(double val) {
        m_bNull = false;
        // Only the operand is truncated. The stored value is updated in place and the integer
        // becomes non-null.
        m_value += (long)val;
    }

    /**
     * subtract
     *
     * @param val
     * @return void
     */
    public void subtract(double val) {
        m_bNull = false;
        m_value -= (long)val;
    }

    /**
     * multiply
     *
     * @param val
     * @return void
     */
    public void multiply(double val) {
        m_bNull = false;
        m_value *= (long)val;
    }

    /**
     * divide
     *
     * @param val
     * @return void
     */
    public void divide(double val) {
        m_bNull = false;
        // Here the quotient stays a double: 7 divided by 2 stores 3.5, which getValue reads as 3.
        m_value /= (long)val;
    }

    /**
     * set scale; integers have no scale, so this does nothing
     *
     * @param scale
     * @return void
     */
    public void setScale(int scale) {}
}
