package com.garbeno.integration.mq;

import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.garbeno.integration.ProcessException;
import com.garbeno.integration.ProcessRequest;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

public class SiebelMqBaseServer implements ProcessRequest,
                                           MessageListener
  {

  //-------------------------------------------------------------------------
  // CLASS VARIABLES
  //-------------------------------------------------------------------------
  protected static final String DEFAULT_INPUT_QUEUE_NAME   = "SiebelInputQueue";
  protected static final String DEFAULT_OUTPUT_QUEUE_NAME   = "SiebelOutputQueue";
  protected static final String DEFAULT_MESSAGE_QUEUE_NAME = "SiebelQueueManager";

  // Options appended to the output queue URI.
  protected static int PERSISTENCE  = 1;
  protected static int PRIORITY     = 5;
  protected static int TARGETCLIENT = 1;

  //-------------------------------------------------------------------------
  // INSTANCE VARIABLES
  //-------------------------------------------------------------------------
  protected String                    m_inputQueueName     = DEFAULT_INPUT_QUEUE_NAME;
  protected String                    m_outputQueueName    = DEFAULT_OUTPUT_QUEUE_NAME;
  protected String                    m_queueManagerName   = DEFAULT_MESSAGE_QUEUE_NAME;

  protected Queue                     m_inputQueue;
  protected Queue                     m_outputQueue;
  protected QueueSender               m_queueSender;
  protected QueueReceiver             m_queueReceiver;
  protected QueueSession              m_queueSession;
  protected QueueConnection           m_queueConnection;
  protected MQQueueConnectionFactory  m_queueConnectionFactory;

  //-------------------------------------------------------------------------
  // CONSTRUCTORS
  //-------------------------------------------------------------------------
  public SiebelMqBaseServer()
    throws JMSException
    {
    initConnection();
    }
  public SiebelMqBaseServer( String queueManagerName, String inputQueueName )
    throws JMSException
    {
    if( queueManagerName != null )
      m_queueManagerName = queueManagerName;

    if( inputQueueName != null )
      m_inputQueueName = inputQueueName;

    initConnection();
    }
  public SiebelMqBaseServer( String queueManagerName, String inputQueueName, String outputQueueName )
    throws JMSException
    {
    if( queueManagerName != null )
      m_queueManagerName = queueManagerName;

    if( inputQueueName != null )
      m_inputQueueName = inputQueueName;

    if( outputQueueName != null )
      m_outputQueueName = outputQueueName;

    initConnection();
    }

  //-------------------------------------------------------------------------
  // PUBLIC INSTANCE METHODS
  //-------------------------------------------------------------------------
  /**
   *  Initializes the connection to the input and output queue.
   *
   *  @exception  javax.jms.JMSException
   */
  public void initConnection()
    throws JMSException
    {
    // The outbound URL needs to contain all the TextMessage options.
    String outputUrl = new StringBuffer()
                           .append( "queue://" )
                           .append( m_queueManagerName )
                           .append( '/' )
                           .append( m_outputQueueName )
                           .append( "?persistence=" )
                           .append( PERSISTENCE )
                           .append( "&priority=" )
                           .append( PRIORITY )
                           .append( "&targetClient=" )
                           .append( TARGETCLIENT )
                           .toString();
    //
    // Set up and connect the producer.
    //
    m_queueConnectionFactory = new MQQueueConnectionFactory();
    m_queueConnectionFactory.setQueueManager( m_queueManagerName );
    m_queueConnection   = m_queueConnectionFactory.createQueueConnection();
    
    m_queueConnection.start();

    //
    // Retrieve the reference to the queues.
    //
    m_queueSession  = m_queueConnection.createQueueSession( false, com.ibm.mq.jms.MQQueueSession.AUTO_ACKNOWLEDGE );
    m_inputQueue    = m_queueSession.createQueue( m_inputQueueName );
    m_outputQueue   = m_queueSession.createQueue( outputUrl );

    //
    // Create the receiver and the sender.
    //
    m_queueReceiver   = m_queueSession.createReceiver( m_inputQueue );
    m_queueSender     = m_queueSession.createSender( m_outputQueue );

    //
    // Start receiving messages.
    //
    m_queueReceiver.setMessageListener( this );
    }

  /**
   *  This method is called when a message is sent to the registered
   *  receiver queue.
   *
   *  @param message  Message object containing the input message.
   */
  public void onMessage( Message message )
    {
    TextMessage textMessage = null;

    try
      {
      if( message instanceof TextMessage )
        {
        //
        // Retrieve the raw text input message and send the result
        // back to the requester if there is a response.
        //
        try
          {
          String response;

          textMessage = (TextMessage) message;

          if( ( response = processRequest( m_inputQueue, textMessage.getText() ) ) != null )
            {
            //
            // Return the response to the JMS sender queue. The correlation id
            // is set to the input message id.
            //
            sendMessage( message.getJMSMessageID(), response );
            }
          }
        catch( ProcessException e )
          {
          System.out.println( "Process Exception : " + e.getMessage() );
          }
        // try
        }
      else
        System.out.println( "Process Exception : Invalid message type." );
      //if( message instanceof TextMessage )
      }
    catch( javax.jms.JMSException e )
      {
      System.out.println( "JMSException :" + e.getMessage() );
      }
    catch( Exception e )
      {
      System.out.println( "Exception    :" + e.getMessage() );
      }
    // try
    }

  /** 
   * Public disposal.
   */
  public void finalize()
    {
    try
      {
      m_queueReceiver.close();
      }
    catch( Exception e )
      {
      }

    try
      {
      m_queueSender.close();
      }
    catch( Exception e )
      {
      }

    try
      {
      m_queueSession.close();
      }
    catch( Exception e )
      {
      }

    try
      {
      m_queueConnection.close();
      }
    catch( Exception e )
      {
      }
    // try
    }

  /**
   * Main loop.
   */
  public static void main( String args[] )
    {
    String queueManager = null;
    String inputQueue   = null;
    String outputQueue  = null;

    //
    // Process the command line parameters.
    //
    for( int i = 0; i < args.length; i++ )
      {
      if( i + 1 == args.length && args[ i ].startsWith( "-" ) )
        {
        System.out.println( "Missing value for " + args[ i ] );
        System.exit( 1 );
        }

      if( args[ i ].equalsIgnoreCase( "-mgr" ) )
        queueManager = args[ ++i ];

      else if( args[ i ].equalsIgnoreCase( "-in" ) )
        inputQueue   = args[ ++i ];

      else if( args[ i ].equalsIgnoreCase( "-out" ) )
        outputQueue  = args[ ++i ];
      }
    try
      {
      SiebelMqBaseServer  mqSeriesServer = new SiebelMqBaseServer( queueManager, inputQueue, outputQueue );
      }
    catch( javax.jms.JMSException e )
      {
      System.out.println( e.getMessage() );
      }
    // try

    //
    // Wait until someone has interrupted the connection.
    //
    while( true ) {}
    }

  /**
   *  Sends a message to JMS sender queue.
   *
   *  @param correlationId  correlation id to set on the message, may be null
   *  @param output         text of the message
   *
   *  @exception  javax.jms.JMSException
   */
  public void sendMessage( String                   correlationId
                         , String                   output
                         )
    throws JMSException
    {
    TextMessage textMessage = m_queueSession.createTextMessage( output );

    //
    // Set the correlation ID with the original message ID.
    //
    if( correlationId != null )
      textMessage.setJMSCorrelationID( correlationId );

    //
    // Send a TextMessage reply
    //
    m_queueSender.send( textMessage );
    }

  //-------------------------------------------------------------------------
  // PUBLIC INTERFACE IMPLEMENTATION
  //-------------------------------------------------------------------------
  public String processRequest( Object queue, String input )
    throws ProcessException
    {
    String output = null;

    System.out.println( "Just received : " + input );

    return output;
    }

  }

// EOF
