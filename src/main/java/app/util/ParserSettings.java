package app.util;

import app.chart.Rc4HexEncoder;
import app.handlers.ThemeColors;

import j1.u_2;

import java.lang.ref.SoftReference;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.msg.XMLMessageFormatter;
import org.apache.xerces.impl.xs.XMLSchemaValidator;
import org.apache.xerces.parsers.XML11Configuration;
import org.apache.xerces.util.MessageFormatter;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.parser.XMLComponentManager;
import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

public class ParserSettings
implements XMLComponentManager, XMLResourceIdentifier
{
  public static ParserSettings cachedInstance;
  public int kind;
  public Object first;
  public Object second;
  public Object third;
  public Object fourth;
  public Object fifth;

  @Override
  public String getPublicId()
  {
    return ((String)this.first);
  }

  @Override
  public void setPublicId(String publicId)
  {
    this.first = publicId;
  }

  @Override
  public String getLiteralSystemId()
  {
    return ((String)this.second);
  }

  @Override
  public void setLiteralSystemId(String literalSystemId)
  {
    this.second = literalSystemId;
  }

  @Override
  public String getBaseSystemId()
  {
    return ((String)this.third);
  }

  @Override
  public void setBaseSystemId(String literalSystemId)
  {
    this.third = literalSystemId;
  }

  @Override
  public String getExpandedSystemId()
  {
    return ((String)this.fourth);
  }

  @Override
  public void setExpandedSystemId(String expandedSystemId)
  {
    this.fourth = expandedSystemId;
  }

  @Override
  public String getNamespace()
  {
    return ((String)this.fifth);
  }

  @Override
  public void setNamespace(String namespace)
  {
    this.fifth = namespace;
  }

  public ParserSettings(u_2 components) {
    this.kind = 1;
    this.first = new SoftReference(null);
    this.fourth = new SoftReference(null);
    this.third = components;
    this.second = ((XMLSchemaValidator)components.getProperty("http://apache.org/xml/properties/internal/validator/schema"));
  }

  public ParserSettings(String publicId, String literalSystemId, String baseSystemId, String expandedSystemId) {
    this.kind = 3;
    this.first = publicId;
    this.second = literalSystemId;
    this.third = baseSystemId;
    this.fourth = expandedSystemId;
    this.fifth = null;
  }

  public void setIdentifiers(String publicId, String literalSystemId, String baseSystemId, String expandedSystemId) {
    this.first = publicId;
    this.second = literalSystemId;
    this.third = baseSystemId;
    this.fourth = expandedSystemId;
    this.fifth = null;
  }

  public ParserSettings(ByteBuffer buffer, byte[] key)
  {
    this.kind = 0;
    this.fourth = null;
    this.first = buffer;
    this.third = Charset.forName("UTF-8");
    Rc4HexEncoder rc4 = new Rc4HexEncoder();
    this.second = rc4;
    if ((key != null) && (key.length <= 256))
    {
      rc4.state = new int[256];
      rc4.initialState = new int[256];

      for (int i = 0; i < 256; i++)
        rc4.state[i] = i;

      // RC4 key schedule
      int keyLength = key.length;
      int keyIndex = 0;
      int iIndex = 0;
      for (int jIndex = 0; iIndex < 256; iIndex++)
      {
          jIndex = ((key[keyIndex] & 0xFF) + rc4.state[iIndex] + jIndex) & 0xFF;

          int tmp = rc4.state[iIndex];
          rc4.state[iIndex] = rc4.state[jIndex];
          rc4.state[jIndex] = tmp;
          keyIndex = (keyIndex + 1) % keyLength;
      }

      for (int i = 0; i < 256; i++)
        rc4.initialState[i] = rc4.state[i];

    }

    this.fifth = Arrays.copyOfRange(key, 0, 32);
  }

  public ParserSettings(XMLComponentManager parent)
  {
    this.kind = 2;
    this.third = new ArrayList();
    this.first = new ArrayList();
    this.fourth = new HashMap();
    this.second = new HashMap();

    this.fifth = parent;
  }

public ParserSettings(int type) {
	kind = type;
	// kind 3 keeps empty identifiers, kind 4 holds converter sets, any other kind becomes an empty settings holder of kind 2
	switch(kind) {
	case 3:
		break;
	case 4 : 
		x1.c_2 converters [] = new x1.c_2[6]; 
		converters[0] = x1.j_2 .a;
		converters[1] = x1.n_2 .a;
		converters[2] = x1.b_2 .a;
		converters[3] = x1.e_2 .a;
		converters[4] = x1.g_2 .a;
		converters[5] = x1.h_2 .a;
		this.first = new x1.d_2(converters);
		converters = new x1.c_2 [7];
		converters[0] = x1.l_2 .a;
		converters[1] = x1.j_2. a;
		converters[2] = x1.n_2. a;
		converters[3] = x1.b_2. a;
		converters[4] = x1.e_2. a;
		converters[5] = x1.g_2. a;
		converters[6] = x1.h_2. a;
		this.second = new x1.d_2(converters);
		converters = new x1.c_2[5]; 
		converters[0] = x1.i_2 .a;
		converters[1] = x1.k_2 .a;
		converters[2] = x1.n_2 .a;
		converters[3] = x1.g_2 .a;
		converters[4] = x1.h_2 .a;
		this.third = new x1.d_2(converters);
		converters = new x1.c_2[5];
		converters[0] = x1.i_2 .a;
		converters[1] = x1.m_2.a;
		converters[2] = x1.k_2.a;
		converters[3] = x1.n_2 .a;
		converters[4] = x1.h_2 .a;
		this.fourth = new x1.d_2(converters);
		converters = new x1.c_2[3];
		converters [0] = x1.k_2.a;
		converters[1] = x1.n_2.a;  
		converters[2] = x1.h_2.a;
		this.fifth = new x1.d_2(converters);
		break;
	default:
		this.kind = 2;
		this.third = new ArrayList();
		this.first = new ArrayList();
		this.fourth = new HashMap();
		this.second = new HashMap();
		this.fifth = null;
		break;
	}
}

  @Override
  public boolean getFeature(String featureId)
  {
    Boolean val = (Boolean)((HashMap)this.fourth).get(featureId);
    if (val == null) {
      checkFeature(featureId);
      return false;
    }
    return val.booleanValue();
  }

  public void setFeature(String featureId, boolean state)
  {
    checkFeature(featureId);
    ((HashMap)this.fourth).put(featureId, state ? Boolean.TRUE : Boolean.FALSE);
  }

  public void addRecognizedFeatures(String[] featureIds)
  {
    int featureIdsCount = featureIds != null ? featureIds.length : 0;
    for (int i = 0; i < featureIdsCount; i++) {
      String featureId = featureIds[i];
      if (!((ArrayList)this.third).contains(featureId))
        ((ArrayList)this.third).add(featureId);
    }
  }

  public void checkFeature(String featureId)
  {
    if (!((ArrayList)this.third).contains(featureId))
    {
      XMLComponentManager parent = (XMLComponentManager)this.fifth;
      if (parent != null)
        parent.getFeature(featureId);
      else
        throw new XMLConfigurationException((short)0, featureId);
    }
  }

  @Override
  public Object getProperty(String propertyId)
  {
    Object val = ((HashMap)this.second).get(propertyId);
    if (val == null)
      checkProperty(propertyId);
    return val;
  }

  public void setProperty(String propertyId, Object state)
  {
    checkProperty(propertyId);
    ((HashMap)this.second).put(propertyId, state);
  }

  public void addRecognizedProperties(String[] propertyIds)
  {
    int propertyIdsCount = propertyIds != null ? propertyIds.length : 0;
    for (int i = 0; i < propertyIdsCount; i++) {
      String propertyId = propertyIds[i];
      if (!((ArrayList)this.first).contains(propertyId))
        ((ArrayList)this.first).add(propertyId);
    }
  }

  public void checkProperty(String propertyId)
  {
    if (!((ArrayList)this.first).contains(propertyId))
    {
      XMLComponentManager parent = (XMLComponentManager)this.fifth;
      if (parent != null)
        parent.getProperty(propertyId);
      else
        throw new XMLConfigurationException((short)0, propertyId);
    }
  }

  public void clear()
  {
    this.first = null;
    this.second = null;
    this.third = null;
    this.fourth = null;
    this.fifth = null;
  }

  public XMLParserConfiguration createParser()
  {
    XML11Configuration configuration = new XML11Configuration();
    configuration.setProperty("http://apache.org/xml/properties/internal/entity-resolver", ((u_2)this.third).getProperty("http://apache.org/xml/properties/internal/entity-resolver"));
    configuration.setProperty("http://apache.org/xml/properties/internal/error-handler", ((u_2)this.third).getProperty("http://apache.org/xml/properties/internal/error-handler"));

    XMLErrorReporter errorReporter = (XMLErrorReporter)((u_2)this.third).getProperty("http://apache.org/xml/properties/internal/error-reporter");
    configuration.setProperty("http://apache.org/xml/properties/internal/error-reporter", errorReporter);

    MessageFormatter formatter = errorReporter.getMessageFormatter("http://www.w3.org/TR/1998/REC-xml-19980210");
    if (formatter == null) {
      XMLMessageFormatter newFormatter = new XMLMessageFormatter();
      errorReporter.putMessageFormatter("http://www.w3.org/TR/1998/REC-xml-19980210", newFormatter);
      errorReporter.putMessageFormatter("http://www.w3.org/TR/1999/REC-xml-names-19990114", newFormatter);
    }

    configuration.setProperty("http://apache.org/xml/properties/internal/symbol-table", ((u_2)this.third).getProperty("http://apache.org/xml/properties/internal/symbol-table"));

    configuration.setProperty("http://apache.org/xml/properties/internal/validation-manager", ((u_2)this.third).getProperty("http://apache.org/xml/properties/internal/validation-manager"));
    configuration.setProperty("http://apache.org/xml/properties/security-manager", ((u_2)this.third).getProperty("http://apache.org/xml/properties/security-manager"));

    configuration.setDocumentHandler((XMLSchemaValidator)this.second);

    configuration.setDTDHandler(null);
    configuration.setDTDContentModelHandler(null);

    this.first = new SoftReference(configuration);
    return configuration;
  }

  public ParserSettings writeEncrypted(RequestBuilder request)
  {
    StringBuffer tmp = new StringBuffer();
    synchronized (request.params)
    {
      for (String key : request.params.keySet()) {
        String value = request.params.get(key);
        tmp.append(key);
        tmp.append('\u0011');
        tmp.append(value);
        tmp.append('\u0012');
      }
    }
    String sample = tmp.toString();

    int upColor = ThemeColors.upColor;

    if (this.fourth == null) {
      this.fourth = new StringCipher((byte[])this.fifth);
    }
    StringCipher cipher = (StringCipher)this.fourth;
    String encrypted = cipher.encrypt(sample);

    // length header is padded to 7 characters
    String value = String.valueOf(encrypted.length());
    while (value.length() < 7) {
      value = new StringBuilder().append(value).append(" ").toString();
    }

    ((ByteBuffer)this.first).put((byte)19).put((byte)request.code).put((byte)request.subCode).put(value.getBytes(Charset.forName("UTF-8")));
    

    CharsetEncoder cs = ((Charset)this.third).newEncoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);

    CoderResult cr = CoderResult.UNDERFLOW;
    cs.encode(CharBuffer.wrap(encrypted), (ByteBuffer)this.first, true);
    if (cr.isOverflow())
      throw new BufferOverflowException();
    cs.flush((ByteBuffer)this.first);
    return this;
  }

  @Override
  public String toString()
  {
    switch (this.kind) {
    case 3:
      StringBuffer str = new StringBuffer();
      if (this.first != null) {
        str.append((String)this.first);
      }
      str.append(':');
      if (this.second != null) {
        str.append((String)this.second);
      }
      str.append(':');
      if (this.third != null) {
        str.append((String)this.third);
      }
      str.append(':');
      if (this.fourth != null) {
        str.append((String)this.fourth);
      }
      str.append(':');
      if (this.fifth != null) {
        str.append((String)this.fifth);
      }
      return str.toString();
    case 4:
      return new StringBuilder().append("ConverterManager[").append(((x1.d_2)this.first).a.length).append(" instant,").append(((x1.d_2)this.second).a.length).append(" partial,").append(((x1.d_2)this.third).a.length).append(" duration,").append(((x1.d_2)this.fourth).a.length).append(" period,").append(((x1.d_2)this.fifth).a.length).append(" interval]").toString();
    }

    return super.toString();
  }

  @Override
  public int hashCode()
  {
    switch (this.kind) {
    case 3:
      int total = 0;
      if (this.first != null)
        total += this.first.hashCode();
      if (this.second != null)
        total += this.second.hashCode();
      if (this.third != null)
        total += this.third.hashCode();
      if (this.fourth != null)
        total += this.fourth.hashCode();
      if (this.fifth != null)
        total += this.fifth.hashCode();
      return total;
    }

    return super.hashCode();
  }
}
