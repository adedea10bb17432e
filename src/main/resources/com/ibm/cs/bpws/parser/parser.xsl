<?xml version="1.0"?>
<!--
  Reads a BPEL4WS 1.0 process document into the BPWSProcessImpl given as the parameter
  "process", through Xalan's Java extension calls. The text it outputs is not used.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:bpws="http://schemas.xmlsoap.org/ws/2002/07/business-process/"
    xmlns:java="http://xml.apache.org/xslt/java"
    xmlns:pu="xalan://com.ibm.cs.bpws.parser.ParserUtils"
    exclude-result-prefixes="bpws java pu">

  <xsl:output method="text"/>

  <xsl:param name="process"/>

  <!-- Links by the id of the flow that declares them and their name. -->
  <xsl:variable name="links" select="java:java.util.HashMap.new()"/>

  <xsl:template match="/">
    <xsl:if test="not(bpws:process)">
      <xsl:message terminate="yes">The document is not a BPEL4WS 1.0 process.</xsl:message>
    </xsl:if>
    <xsl:apply-templates select="bpws:process"/>
  </xsl:template>

  <xsl:template match="bpws:process">
    <xsl:value-of select="java:setName($process, string(@name))"/>
    <xsl:value-of select="java:setTargetNamespace($process, string(@targetNamespace))"/>
    <xsl:if test="@queryLanguage">
      <xsl:value-of select="java:setQueryLanguage($process, string(@queryLanguage))"/>
    </xsl:if>
    <xsl:if test="@expressionLanguage">
      <xsl:value-of select="java:setExpressionLanguage($process, string(@expressionLanguage))"/>
    </xsl:if>
    <xsl:if test="@suppressJoinFailure">
      <xsl:value-of select="java:setSuppressJoinFailure($process, java:java.lang.Boolean.new(string(@suppressJoinFailure = 'yes')))"/>
    </xsl:if>
    <xsl:if test="@enableInstanceCompensation">
      <xsl:value-of select="java:setEnableInstanceCompensation($process, java:java.lang.Boolean.new(string(@enableInstanceCompensation = 'yes')))"/>
    </xsl:if>
    <xsl:if test="@abstractProcess">
      <xsl:value-of select="java:setAbstractProcess($process, java:java.lang.Boolean.new(string(@abstractProcess = 'yes')))"/>
    </xsl:if>
    <xsl:if test="@containerAccessSerializable">
      <xsl:value-of select="java:setContainerAccessSerializable($process, java:java.lang.Boolean.new(string(@containerAccessSerializable = 'yes')))"/>
    </xsl:if>

    <xsl:for-each select="bpws:partners">
      <xsl:variable name="partners" select="java:createPartners($process)"/>
      <xsl:for-each select="bpws:partner">
        <xsl:variable name="p" select="java:createPartner($process)"/>
        <xsl:value-of select="java:setName($p, string(@name))"/>
        <xsl:if test="@serviceLinkType">
          <xsl:value-of select="java:setServiceLinkType($p, pu:getQNameFromString(., string(@serviceLinkType)))"/>
        </xsl:if>
        <xsl:if test="@myRole">
          <xsl:value-of select="java:setMyRole($p, string(@myRole))"/>
        </xsl:if>
        <xsl:if test="@partnerRole">
          <xsl:value-of select="java:setPartnerRole($p, string(@partnerRole))"/>
        </xsl:if>
        <xsl:value-of select="java:addPartner($partners, $p)"/>
      </xsl:for-each>
      <xsl:value-of select="java:setPartners($process, $partners)"/>
    </xsl:for-each>

    <xsl:for-each select="bpws:containers">
      <xsl:variable name="containers" select="java:createContainers($process)"/>
      <xsl:for-each select="bpws:container">
        <xsl:variable name="c" select="java:createContainer($process)"/>
        <xsl:value-of select="java:setName($c, string(@name))"/>
        <xsl:if test="@messageType">
          <xsl:value-of select="java:setMessageType($c, pu:getQNameFromString(., string(@messageType)))"/>
        </xsl:if>
        <xsl:value-of select="java:addContainer($containers, $c)"/>
      </xsl:for-each>
      <xsl:value-of select="java:setContainers($process, $containers)"/>
    </xsl:for-each>

    <xsl:for-each select="bpws:correlationSets">
      <xsl:variable name="sets" select="java:createCorrelationSets($process)"/>
      <xsl:for-each select="bpws:correlationSet">
        <xsl:variable name="s" select="java:createCorrelationSet($process)"/>
        <xsl:value-of select="java:setName($s, string(@name))"/>
        <xsl:value-of select="java:setProperties($s, pu:getPropertyQNameList(., string(@properties)))"/>
        <xsl:value-of select="java:addCorrelationSet($sets, $s)"/>
      </xsl:for-each>
      <xsl:value-of select="java:setCorrelationSets($process, $sets)"/>
    </xsl:for-each>

    <xsl:call-template name="handlers">
      <xsl:with-param name="owner" select="$process"/>
    </xsl:call-template>
    <xsl:apply-templates select="*" mode="act">
      <xsl:with-param name="parent" select="$process"/>
    </xsl:apply-templates>
  </xsl:template>

  <!-- faultHandlers and compensationHandler of a process or scope. -->
  <xsl:template name="handlers">
    <xsl:param name="owner"/>
    <xsl:for-each select="bpws:faultHandlers">
      <xsl:variable name="fh" select="java:createFaultHandlers($process)"/>
      <xsl:call-template name="catches">
        <xsl:with-param name="owner" select="$fh"/>
      </xsl:call-template>
      <xsl:value-of select="java:setFaultHandlers($owner, $fh)"/>
    </xsl:for-each>
    <xsl:call-template name="compensationHandler">
      <xsl:with-param name="owner" select="$owner"/>
    </xsl:call-template>
  </xsl:template>

  <!-- catch and catchAll children of the context node, added to a FaultHandlers or Invoke. -->
  <xsl:template name="catches">
    <xsl:param name="owner"/>
    <xsl:for-each select="bpws:catch">
      <xsl:variable name="cf" select="java:createCatchFault($process)"/>
      <xsl:if test="@faultName">
        <xsl:value-of select="java:setFaultName($cf, pu:getQNameFromString(., string(@faultName)))"/>
      </xsl:if>
      <xsl:if test="@faultContainer">
        <xsl:call-template name="container-ref">
          <xsl:with-param name="target" select="$cf"/>
          <xsl:with-param name="name" select="string(@faultContainer)"/>
          <xsl:with-param name="role" select="'fault'"/>
        </xsl:call-template>
      </xsl:if>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$cf"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:addCatchFault($owner, $cf)"/>
    </xsl:for-each>
    <xsl:for-each select="bpws:catchAll">
      <xsl:variable name="ca" select="java:createCatchAll($process)"/>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$ca"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:setCatchAll($owner, $ca)"/>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="compensationHandler">
    <xsl:param name="owner"/>
    <xsl:for-each select="bpws:compensationHandler">
      <xsl:variable name="ch" select="java:createCompensationHandler($process)"/>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$ch"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:setCompensationHandler($owner, $ch)"/>
    </xsl:for-each>
  </xsl:template>

  <!--
    Sets a container reference on target: role '' is setContainer, 'in' setInputContainer,
    'out' setOutputContainer, 'fault' setFaultContainer. A name that no container of the process
    has gets a container of that name outside the process, so the validator can report it.
    isNull is called by its full class name: a class-namespace call takes its first argument as
    the object to call on, and fails when that is null.
  -->
  <xsl:template name="container-ref">
    <xsl:param name="target"/>
    <xsl:param name="name"/>
    <xsl:param name="role" select="''"/>
    <xsl:variable name="found" select="pu:getContainer($process, $name)"/>
    <xsl:choose>
      <xsl:when test="java:com.ibm.cs.bpws.parser.ParserUtils.isNull($found)">
        <xsl:variable name="c" select="java:createContainer($process)"/>
        <xsl:value-of select="java:setName($c, $name)"/>
        <xsl:call-template name="set-container">
          <xsl:with-param name="target" select="$target"/>
          <xsl:with-param name="c" select="$c"/>
          <xsl:with-param name="role" select="$role"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:call-template name="set-container">
          <xsl:with-param name="target" select="$target"/>
          <xsl:with-param name="c" select="$found"/>
          <xsl:with-param name="role" select="$role"/>
        </xsl:call-template>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="set-container">
    <xsl:param name="target"/>
    <xsl:param name="c"/>
    <xsl:param name="role"/>
    <xsl:choose>
      <xsl:when test="$role = 'in'"><xsl:value-of select="java:setInputContainer($target, $c)"/></xsl:when>
      <xsl:when test="$role = 'out'"><xsl:value-of select="java:setOutputContainer($target, $c)"/></xsl:when>
      <xsl:when test="$role = 'fault'"><xsl:value-of select="java:setFaultContainer($target, $c)"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="java:setContainer($target, $c)"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- Like container-ref, for the partner attribute of the context node. -->
  <xsl:template name="partner-ref">
    <xsl:param name="target"/>
    <xsl:if test="@partner">
      <xsl:variable name="found" select="pu:getPartner($process, string(@partner))"/>
      <xsl:choose>
        <xsl:when test="java:com.ibm.cs.bpws.parser.ParserUtils.isNull($found)">
          <xsl:variable name="p" select="java:createPartner($process)"/>
          <xsl:value-of select="java:setName($p, string(@partner))"/>
          <xsl:value-of select="java:setPartner($target, $p)"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:value-of select="java:setPartner($target, $found)"/>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:if>
  </xsl:template>

  <!-- partner, portType, operation, container and correlations of receive, reply, onMessage. -->
  <xsl:template name="messaging">
    <xsl:param name="a"/>
    <xsl:call-template name="partner-ref">
      <xsl:with-param name="target" select="$a"/>
    </xsl:call-template>
    <xsl:if test="@portType">
      <xsl:value-of select="java:setPortType($a, pu:getQNameFromString(., string(@portType)))"/>
    </xsl:if>
    <xsl:if test="@operation">
      <xsl:value-of select="java:setOperation($a, string(@operation))"/>
    </xsl:if>
    <xsl:if test="@container">
      <xsl:call-template name="container-ref">
        <xsl:with-param name="target" select="$a"/>
        <xsl:with-param name="name" select="string(@container)"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:call-template name="correlations">
      <xsl:with-param name="a" select="$a"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template name="correlations">
    <xsl:param name="a"/>
    <xsl:for-each select="bpws:correlations">
      <xsl:variable name="cs" select="java:createCorrelations($process)"/>
      <xsl:for-each select="bpws:correlation">
        <xsl:variable name="c" select="java:createCorrelation($process)"/>
        <xsl:value-of select="java:setSet($c, string(@set))"/>
        <xsl:value-of select="java:setInitiation($c, java:java.lang.Boolean.new(string(@initiation = 'yes')))"/>
        <xsl:if test="@pattern">
          <xsl:value-of select="java:setPattern($c, string(@pattern))"/>
        </xsl:if>
        <xsl:value-of select="java:addCorrelation($cs, $c)"/>
      </xsl:for-each>
      <xsl:value-of select="java:setCorrelations($a, $cs)"/>
    </xsl:for-each>
  </xsl:template>

  <!-- The standard attributes and elements of every activity, then its place in the parent. -->
  <xsl:template name="standard">
    <xsl:param name="a"/>
    <xsl:param name="parent"/>
    <xsl:if test="@name">
      <xsl:value-of select="java:setName($a, string(@name))"/>
    </xsl:if>
    <xsl:if test="@joinCondition">
      <xsl:value-of select="java:setJoinCondition($a, string(@joinCondition))"/>
    </xsl:if>
    <xsl:if test="@suppressJoinFailure">
      <xsl:value-of select="java:setSuppressJoinFailure($a, java:java.lang.Boolean.new(string(@suppressJoinFailure = 'yes')))"/>
    </xsl:if>
    <xsl:for-each select="bpws:target">
      <xsl:variable name="t" select="java:createTarget($process)"/>
      <xsl:call-template name="link-ref">
        <xsl:with-param name="end" select="$t"/>
      </xsl:call-template>
      <xsl:value-of select="java:addTarget($a, $t)"/>
    </xsl:for-each>
    <xsl:for-each select="bpws:source">
      <xsl:variable name="s" select="java:createSource($process)"/>
      <xsl:call-template name="link-ref">
        <xsl:with-param name="end" select="$s"/>
      </xsl:call-template>
      <xsl:if test="@transitionCondition">
        <xsl:value-of select="java:setTransitionCondition($s, string(@transitionCondition))"/>
      </xsl:if>
      <xsl:value-of select="java:addSource($a, $s)"/>
    </xsl:for-each>
    <xsl:choose>
      <xsl:when test="pu:isParentFlowOrSequence($parent)">
        <xsl:value-of select="java:addActivity($parent, $a)"/>
      </xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="java:setActivity($parent, $a)"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!--
    The link of a source or target: the one of that name declared by the nearest enclosing flow
    that declares it. An undeclared name gets a link of its own that no flow declares.
  -->
  <xsl:template name="link-ref">
    <xsl:param name="end"/>
    <xsl:variable name="linkName" select="string(@linkName)"/>
    <xsl:variable name="flow" select="ancestor::bpws:flow[bpws:links/bpws:link/@name = $linkName][1]"/>
    <xsl:variable name="found" select="java:get($links, concat(generate-id($flow), ' ', $linkName))"/>
    <xsl:choose>
      <xsl:when test="$flow and not(java:com.ibm.cs.bpws.parser.ParserUtils.isNull($found))">
        <xsl:value-of select="java:setLink($end, $found)"/>
      </xsl:when>
      <xsl:when test="@linkName">
        <xsl:variable name="l" select="java:createLink($process)"/>
        <xsl:value-of select="java:setName($l, $linkName)"/>
        <xsl:value-of select="java:setLink($end, $l)"/>
      </xsl:when>
    </xsl:choose>
  </xsl:template>

  <!-- Activities. Any other element is not an activity. -->
  <xsl:template match="*" mode="act"/>

  <xsl:template match="bpws:receive" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createReceive($process)"/>
    <xsl:call-template name="messaging">
      <xsl:with-param name="a" select="$a"/>
    </xsl:call-template>
    <xsl:value-of select="java:setCreateInstance($a, java:java.lang.Boolean.new(string(@createInstance = 'yes')))"/>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:reply" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createReply($process)"/>
    <xsl:call-template name="messaging">
      <xsl:with-param name="a" select="$a"/>
    </xsl:call-template>
    <xsl:if test="@faultName">
      <xsl:value-of select="java:setFaultName($a, pu:getQNameFromString(., string(@faultName)))"/>
    </xsl:if>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:invoke" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createInvoke($process)"/>
    <xsl:call-template name="partner-ref">
      <xsl:with-param name="target" select="$a"/>
    </xsl:call-template>
    <xsl:if test="@portType">
      <xsl:value-of select="java:setPortType($a, pu:getQNameFromString(., string(@portType)))"/>
    </xsl:if>
    <xsl:if test="@operation">
      <xsl:value-of select="java:setOperation($a, string(@operation))"/>
    </xsl:if>
    <xsl:if test="@inputContainer">
      <xsl:call-template name="container-ref">
        <xsl:with-param name="target" select="$a"/>
        <xsl:with-param name="name" select="string(@inputContainer)"/>
        <xsl:with-param name="role" select="'in'"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:if test="@outputContainer">
      <xsl:call-template name="container-ref">
        <xsl:with-param name="target" select="$a"/>
        <xsl:with-param name="name" select="string(@outputContainer)"/>
        <xsl:with-param name="role" select="'out'"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:call-template name="correlations">
      <xsl:with-param name="a" select="$a"/>
    </xsl:call-template>
    <xsl:call-template name="catches">
      <xsl:with-param name="owner" select="$a"/>
    </xsl:call-template>
    <xsl:call-template name="compensationHandler">
      <xsl:with-param name="owner" select="$a"/>
    </xsl:call-template>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:assign" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createAssign($process)"/>
    <xsl:for-each select="bpws:copy">
      <xsl:variable name="copy" select="java:createCopy($process)"/>
      <xsl:for-each select="bpws:from">
        <xsl:variable name="from" select="java:createFrom($process)"/>
        <xsl:call-template name="copy-end">
          <xsl:with-param name="end" select="$from"/>
        </xsl:call-template>
        <xsl:if test="@expression">
          <xsl:value-of select="java:setExpression($from, string(@expression))"/>
        </xsl:if>
        <xsl:if test="@serviceReference">
          <xsl:value-of select="java:setServiceReference($from, string(@serviceReference))"/>
        </xsl:if>
        <xsl:if test="@opaque">
          <xsl:value-of select="java:setOpaque($from, string(@opaque))"/>
        </xsl:if>
        <xsl:if test="*">
          <xsl:value-of select="pu:setLiteralValue($from, *)"/>
        </xsl:if>
        <xsl:value-of select="java:setFrom($copy, $from)"/>
      </xsl:for-each>
      <xsl:for-each select="bpws:to">
        <xsl:variable name="to" select="java:createTo($process)"/>
        <xsl:call-template name="copy-end">
          <xsl:with-param name="end" select="$to"/>
        </xsl:call-template>
        <xsl:value-of select="java:setTo($copy, $to)"/>
      </xsl:for-each>
      <xsl:value-of select="java:addCopy($a, $copy)"/>
    </xsl:for-each>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <!-- container, part, query, property and partner of a from or to. -->
  <xsl:template name="copy-end">
    <xsl:param name="end"/>
    <xsl:if test="@container">
      <xsl:call-template name="container-ref">
        <xsl:with-param name="target" select="$end"/>
        <xsl:with-param name="name" select="string(@container)"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:if test="@part">
      <xsl:value-of select="java:setPart($end, string(@part))"/>
    </xsl:if>
    <xsl:if test="@query">
      <xsl:value-of select="java:setQuery($end, string(@query))"/>
    </xsl:if>
    <xsl:if test="@property">
      <xsl:value-of select="java:setProperty($end, pu:getQNameFromString(., string(@property)))"/>
    </xsl:if>
    <xsl:call-template name="partner-ref">
      <xsl:with-param name="target" select="$end"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:throw" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createThrow($process)"/>
    <xsl:if test="@faultName">
      <xsl:value-of select="java:setFaultName($a, pu:getQNameFromString(., string(@faultName)))"/>
    </xsl:if>
    <xsl:if test="@faultContainer">
      <xsl:call-template name="container-ref">
        <xsl:with-param name="target" select="$a"/>
        <xsl:with-param name="name" select="string(@faultContainer)"/>
        <xsl:with-param name="role" select="'fault'"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:terminate" mode="act">
    <xsl:param name="parent"/>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="java:createTerminate($process)"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:empty" mode="act">
    <xsl:param name="parent"/>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="java:createEmpty($process)"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:wait" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createWait($process)"/>
    <xsl:if test="@for">
      <xsl:value-of select="java:setForExpr($a, string(@for))"/>
    </xsl:if>
    <xsl:if test="@until">
      <xsl:value-of select="java:setUntil($a, string(@until))"/>
    </xsl:if>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:sequence" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createSequence($process)"/>
    <xsl:apply-templates select="*" mode="act">
      <xsl:with-param name="parent" select="$a"/>
    </xsl:apply-templates>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:switch" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createSwitchBlock($process)"/>
    <xsl:for-each select="bpws:case">
      <xsl:variable name="c" select="java:createCaseClause($process)"/>
      <xsl:value-of select="java:setCondition($c, string(@condition))"/>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$c"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:addCaseClause($a, $c)"/>
    </xsl:for-each>
    <xsl:for-each select="bpws:otherwise">
      <xsl:variable name="o" select="java:createOtherwise($process)"/>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$o"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:setOtherwise($a, $o)"/>
    </xsl:for-each>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:while" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createWhile($process)"/>
    <xsl:value-of select="java:setCondition($a, string(@condition))"/>
    <xsl:apply-templates select="*" mode="act">
      <xsl:with-param name="parent" select="$a"/>
    </xsl:apply-templates>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:pick" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createPick($process)"/>
    <xsl:value-of select="java:setCreateInstance($a, java:java.lang.Boolean.new(string(@createInstance = 'yes')))"/>
    <xsl:for-each select="bpws:onMessage">
      <xsl:variable name="m" select="java:createOnMessage($process)"/>
      <xsl:call-template name="messaging">
        <xsl:with-param name="a" select="$m"/>
      </xsl:call-template>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$m"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:addOnMessage($a, $m)"/>
    </xsl:for-each>
    <xsl:for-each select="bpws:onAlarm">
      <xsl:variable name="al" select="java:createOnAlarm($process)"/>
      <xsl:if test="@for">
        <xsl:value-of select="java:setForExpr($al, string(@for))"/>
      </xsl:if>
      <xsl:if test="@until">
        <xsl:value-of select="java:setUntil($al, string(@until))"/>
      </xsl:if>
      <xsl:apply-templates select="*" mode="act">
        <xsl:with-param name="parent" select="$al"/>
      </xsl:apply-templates>
      <xsl:value-of select="java:addOnAlarm($a, $al)"/>
    </xsl:for-each>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:flow" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createFlow($process)"/>
    <xsl:variable name="flowId" select="generate-id()"/>
    <xsl:for-each select="bpws:links">
      <xsl:variable name="ls" select="java:createLinks($process)"/>
      <xsl:for-each select="bpws:link">
        <xsl:variable name="l" select="java:createLink($process)"/>
        <xsl:value-of select="java:setName($l, string(@name))"/>
        <xsl:value-of select="java:put($links, concat($flowId, ' ', @name), $l)"/>
        <xsl:value-of select="java:addLink($ls, $l)"/>
      </xsl:for-each>
      <xsl:value-of select="java:setLinks($a, $ls)"/>
    </xsl:for-each>
    <xsl:apply-templates select="*" mode="act">
      <xsl:with-param name="parent" select="$a"/>
    </xsl:apply-templates>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template match="bpws:scope" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createScope($process)"/>
    <xsl:if test="@containerAccessSerializable">
      <xsl:value-of select="java:setContainerAccessSerializable($a, java:java.lang.Boolean.new(string(@containerAccessSerializable = 'yes')))"/>
    </xsl:if>
    <xsl:call-template name="handlers">
      <xsl:with-param name="owner" select="$a"/>
    </xsl:call-template>
    <xsl:apply-templates select="*" mode="act">
      <xsl:with-param name="parent" select="$a"/>
    </xsl:apply-templates>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>

  <!-- The scope to compensate is named by a scope of that name; none when unnamed. -->
  <xsl:template match="bpws:compensate" mode="act">
    <xsl:param name="parent"/>
    <xsl:variable name="a" select="java:createCompensate($process)"/>
    <xsl:variable name="s" select="java:createScope($process)"/>
    <xsl:if test="@scope">
      <xsl:value-of select="java:setName($s, string(@scope))"/>
    </xsl:if>
    <xsl:value-of select="java:setScope($a, $s)"/>
    <xsl:call-template name="standard">
      <xsl:with-param name="a" select="$a"/>
      <xsl:with-param name="parent" select="$parent"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
