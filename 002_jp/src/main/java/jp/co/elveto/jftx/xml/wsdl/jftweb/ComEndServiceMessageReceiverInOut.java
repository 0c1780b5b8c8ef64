/*
 * Receives an incoming SOAP request for the ComEnd service and writes the reply into the outgoing
 * message context. invokeBusinessLogic gets the service implementation, picks one of four
 * operations by the name of the operation the dispatcher found, and parses the first body element
 * into a ComEndRequest with fromOM. It then calls the matching skeleton method and wraps the
 * returned ComEndResponse in a fresh envelope with toEnvelope. Every exception raised along that
 * path, including parse and lookup failures, leaves the method as an AxisFault.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

/**
 * The Axis2 in-out base class calls invokeBusinessLogic with the request context and an already
 * created response context, and sends whatever envelope is placed on the latter.
 */
public class ComEndServiceMessageReceiverInOut extends org.apache.axis2.receivers.AbstractInOutMessageReceiver{


    /**
     * The four operations differ only in which skeleton method is called; each takes a
     * ComEndRequest and answers with a ComEndResponse.
     */
    public void invokeBusinessLogic(org.apache.axis2.context.MessageContext msgContext, org.apache.axis2.context.MessageContext newMsgContext)
        throws org.apache.axis2.AxisFault{

        try {

        // get the implementation class for the Web Service
        Object obj = getTheImplementationObject(msgContext);

        // If the configured implementation does not implement ComEndServiceSkeletonInterface, this
        // cast throws ClassCastException, which the outer catch turns into an AxisFault.
        ComEndServiceSkeletonInterface skel = (ComEndServiceSkeletonInterface)obj;
        //Out Envelop
        org.apache.axiom.soap.SOAPEnvelope envelope = null;
        //Find the axisOperation that has been set by the Dispatch phase.
        org.apache.axis2.description.AxisOperation op = msgContext.getOperationContext().getAxisOperation();
        // A missing operation is reported as a fault, and no envelope is set on newMsgContext.
        if (op == null) {
            throw new org.apache.axis2.AxisFault("Operation is not located, if this is doclit style the SOAP-ACTION should specified via the SOAP Action to use the RawXMLProvider");
        }

        java.lang.String methodName;
        // When the operation has no name, or its local part yields no Java identifier, no branch
        // runs and the method returns without setting any envelope on newMsgContext.
        if((op.getName() != null) && ((methodName = org.apache.axis2.util.JavaUtils.xmlNameToJavaIdentifier(op.getName().getLocalPart())) != null)){

        

            // The comparison is exact and case-sensitive against the converted identifier, so a
            // name matching none of the four strings falls through to the final else.
            if("centerActFileReceived".equals(methodName)){
                
                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse comEndResponse31 = null;
	                        // If the body has no child element, fromOM receives null and the
	                        // resulting NullPointerException is wrapped into an AxisFault inside
	                        // fromOM.
	                        jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest wrappedParam =
                                                             (jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest)fromOM(
                                    msgContext.getEnvelope().getBody().getFirstElement(),
                                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.class);
                                                // The skeleton may throw RemoteException or
                                                // AxisFault; both reach the outer catch.
                                                comEndResponse31 =
                                                    
                                                    
                                                            skel.centerActFileReceived(wrappedParam)
                                                                
                                                    ;
                                        
                                        // toEnvelope serialises the response under
                                        // ComEndResponse.MY_QNAME and does not read this QName
                                        // argument or the false flag. A null result from the
                                        // skeleton fails there with a NullPointerException, which
                                        // the outer catch converts.
                                        envelope = toEnvelope(getSOAPFactory(msgContext), comEndResponse31, false, new javax.xml.namespace.QName("http://ps.jftweb.example/ns/jft/schema/jftweb","comEndResponse"));
                                    
            } else 

            if("termActFileReceived".equals(methodName)){
                
                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse comEndResponse33 = null;
	                        jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest wrappedParam =
                                                             (jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest)fromOM(
                                    msgContext.getEnvelope().getBody().getFirstElement(),
                                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.class);
                                                comEndResponse33 =
                                                    
                                                    
                                                            skel.termActFileReceived(wrappedParam)
                                                                
                                                    ;
                                        
                                        envelope = toEnvelope(getSOAPFactory(msgContext), comEndResponse33, false, new javax.xml.namespace.QName("http://ps.jftweb.example/ns/jft/schema/jftweb","comEndResponse"));
                                    
            } else 

            if("centerActFileSent".equals(methodName)){
                
                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse comEndResponse35 = null;
	                        jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest wrappedParam =
                                                             (jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest)fromOM(
                                    msgContext.getEnvelope().getBody().getFirstElement(),
                                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.class);
                                                comEndResponse35 =
                                                    
                                                    
                                                            skel.centerActFileSent(wrappedParam)
                                                                
                                                    ;
                                        
                                        envelope = toEnvelope(getSOAPFactory(msgContext), comEndResponse35, false, new javax.xml.namespace.QName("http://ps.jftweb.example/ns/jft/schema/jftweb","comEndResponse"));
                                    
            } else 

            if("termActFileSent".equals(methodName)){
                
                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse comEndResponse37 = null;
	                        jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest wrappedParam =
                                                             (jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest)fromOM(
                                    msgContext.getEnvelope().getBody().getFirstElement(),
                                    jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.class);
                                                comEndResponse37 =
                                                    
                                                    
                                                            skel.termActFileSent(wrappedParam)
                                                                
                                                    ;
                                        
                                        envelope = toEnvelope(getSOAPFactory(msgContext), comEndResponse37, false, new javax.xml.namespace.QName("http://ps.jftweb.example/ns/jft/schema/jftweb","comEndResponse"));
                                    
            } else {
              // This RuntimeException is caught by the enclosing catch, so a caller sees an
              // AxisFault rather than a plain runtime error.
              throw new java.lang.RuntimeException("method not found");
            }
        

        // The envelope is set only after one branch has built it, so a failure at any earlier step
        // leaves the response context without a body.
        newMsgContext.setEnvelope(envelope);
        }
        
        } catch (java.lang.Exception e) {
        // makeFault wraps the caught exception, so failures from the lookup, the parsing, the
        // skeleton call or the serialisation all leave this method as one fault type.
        throw org.apache.axis2.AxisFault.makeFault(e);
        }
    }
        
         /**
          * Serialises a request under its own MY_QNAME using the default Axiom factory;
          * optimizeContent is not read. ADB serialisation errors become AxisFaults.
          */
         private  org.apache.axiom.om.OMElement  toOM(jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest param, boolean optimizeContent)
            throws org.apache.axis2.AxisFault {

            
                try{
                        return param.getOMElement(jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.MY_QNAME,
                                    org.apache.axiom.om.OMAbstractFactory.getOMFactory());
                } catch(org.apache.axis2.databinding.ADBException e){
                    throw org.apache.axis2.AxisFault.makeFault(e);
                }
            

        }

        
         /**
          * Same as the request variant, but for ComEndResponse and its own MY_QNAME.
          */
         private  org.apache.axiom.om.OMElement  toOM(jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse param, boolean optimizeContent)
            throws org.apache.axis2.AxisFault {

            
                try{
                        return param.getOMElement(jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse.MY_QNAME,
                                    org.apache.axiom.om.OMAbstractFactory.getOMFactory());
                } catch(org.apache.axis2.databinding.ADBException e){
                    throw org.apache.axis2.AxisFault.makeFault(e);
                }
            

        }

        
                            /**
                             * getDefaultEnvelope gives an empty envelope of the factory's SOAP
                             * version, and the response element becomes the only body child. The
                             * factory passed in from invokeBusinessLogic comes from
                             * getSOAPFactory(msgContext), so the reply uses the request's SOAP
                             * version.
                             */
                            private  org.apache.axiom.soap.SOAPEnvelope toEnvelope(org.apache.axiom.soap.SOAPFactory factory, jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse param, boolean optimizeContent, javax.xml.namespace.QName elementQName)
                            throws org.apache.axis2.AxisFault{
                              try{
                                org.apache.axiom.soap.SOAPEnvelope emptyEnvelope = factory.getDefaultEnvelope();
                                
                                        emptyEnvelope.getBody().addChild(param.getOMElement(jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse.MY_QNAME,factory));
                            

                                return emptyEnvelope;
                              } catch(org.apache.axis2.databinding.ADBException e){
                                  throw org.apache.axis2.AxisFault.makeFault(e);
                              }
                            }
                            
                         /**
                          * Each wrap method returns a new ComEndResponse with no fields set; no
                          * shown code fills it.
                          */
                         private jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wrapcenterActFileReceived(){
                                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wrappedElement = new jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse();
                                return wrappedElement;
                         }
                    
                         private jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wraptermActFileReceived(){
                                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wrappedElement = new jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse();
                                return wrappedElement;
                         }
                    
                         private jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wrapcenterActFileSent(){
                                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wrappedElement = new jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse();
                                return wrappedElement;
                         }
                    
                         private jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wraptermActFileSent(){
                                jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse wrappedElement = new jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse();
                                return wrappedElement;
                         }
                    
                    /**
                     *  get the default envelope
                     */
                    private org.apache.axiom.soap.SOAPEnvelope toEnvelope(org.apache.axiom.soap.SOAPFactory factory){
                        // Returns an envelope with an empty body and no header content added here.
                        return factory.getDefaultEnvelope();
                    }


        /**
         * The type is matched by exact Class equality against the two ComEnd types; a subclass or
         * any other class falls through to the null return.
         */
        private  java.lang.Object fromOM(
        org.apache.axiom.om.OMElement param,
        java.lang.Class type
        ) throws org.apache.axis2.AxisFault{

        try {
        
                if (jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.class.equals(type)){
                
                           // getXMLStreamReaderWithoutCaching streams the element without building
                           // its tree, so this element generally cannot be read a second time
                           // after parsing.
                           return jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest.Factory.parse(param.getXMLStreamReaderWithoutCaching());
                    

                }
           
                if (jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse.class.equals(type)){
                
                           return jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse.Factory.parse(param.getXMLStreamReaderWithoutCaching());
                    

                }
           
        } catch (java.lang.Exception e) {
        // Any exception from parsing, including a NullPointerException for a null element, is
        // rethrown as an AxisFault.
        throw org.apache.axis2.AxisFault.makeFault(e);
        }
           // Reached only for a type other than ComEndRequest or ComEndResponse.
           return null;
        }



    /**
     *  A utility method that copies the message and cause of an exception into an AxisFault
     */
    private org.apache.axis2.AxisFault createAxisFault(java.lang.Exception e) {
        // The new fault takes e's message and e's cause, not e itself. An exception with message
        // "x" and cause c gives AxisFault("x", c); with no cause it gives AxisFault("x"), and e's
        // stack trace is not kept.
        org.apache.axis2.AxisFault f;
        Throwable cause = e.getCause();
        if (cause != null) {
            f = new org.apache.axis2.AxisFault(e.getMessage(), cause);
        } else {
            f = new org.apache.axis2.AxisFault(e.getMessage());
        }

        return f;
    }

   }
