/*
 * Checked exception that carries a numeric status next to its message, with 200, 403 and 500
 * predefined.
 */
package com.garbeno.integration;

/**
 * The status stays REQUEST_SUCCESS unless the two-argument constructor sets it, and any int is
 * accepted.
 */
public class ProcessException extends Exception
{
        // Variables
        private int fieldStatus = REQUEST_SUCCESS;

        // Constants
        public static final int REQUEST_FAILED = 500;
		public static final int REQUEST_FORBIDDEN = 403;
		public static final int REQUEST_SUCCESS = 200;


        // Constructors
        public ProcessException() {
        }

        public ProcessException(String message)
		{
                super(message);
        }


        public ProcessException(String message, int status)
		{
                super(message);
                this.fieldStatus = status;
        }


        // Methods
        public boolean equals(Object obj) {
                return super.equals(obj);
        }


        public int getStatus()
		{
                return fieldStatus;
        }


        /**
         * For example, status 500 and message "timeout" give "ProcessException status: 500 message
         * timeout"; without a message, "null" is printed.
         */
        public String toString()
		{
                StringBuffer buf = new StringBuffer();
                buf.append("ProcessException status: ");
                buf.append(fieldStatus);
                buf.append(" message ");
                buf.append(this.getMessage());
                return buf.toString();
        }
}
