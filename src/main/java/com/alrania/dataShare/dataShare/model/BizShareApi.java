/*
 * Holds one shared data interface as a MyBatis-Plus entity mapped to the BIZ_SHARE_API table: its
 * code, URL, HTTP method, paging mode, data source alias, SQL text, request and response
 * documentation, status, order and delete flag. The respParamVo and table fields are marked exist
 * = false, so they are never read from or written to columns and stay null unless other code sets
 * them. The validation groups require apiCode to be non-blank on add and update. equals, hashCode
 * and toString all use the same 21 fields, including the two non-column ones.
 */
package com.alrania.dataShare.dataShare.model;

import com.alrania.base.entity.AutoFillModel;
import com.alrania.base.valid.AddGroup;
import com.alrania.base.valid.UpdateGroup;
import com.alrania.dataShare.dataApi.vo.RespParamVo;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <pre>
 * 描述：BizShareApi对象
 * </pre>
 */
@ApiModel(value = "BizShareApi对象", description = "数据资源-- 接口共享信息")
@TableName("BIZ_SHARE_API")
public class BizShareApi extends AutoFillModel<BizShareApi> {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	* 主键
	*/
	@TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;
	/**
	* 共享资源模型ID
	*/
	@ApiModelProperty("共享资源模型ID")
	@TableField("TABLE_ID_")
    private String tableId;
	/**
	* 接口名称
	*/
	@ApiModelProperty("接口名称")
	@TableField("API_NAME_")
    private String apiName;
	/**
	 * 接口编码
	 */
	@NotBlank(message = "接口编码不能为空！", groups = {AddGroup.class,
			UpdateGroup.class})
	@ApiModelProperty("接口编码")
	@TableField("API_CODE_")
	private String apiCode;
	/**
	* 接口描述
	*/
	@ApiModelProperty("接口描述")
	@TableField("API_DESC_")
    private String apiDesc;
	/**
	 * 接口地址
	 */
	@ApiModelProperty("接口地址")
	@TableField("API_URL_")
	private String apiUrl;
	/**
	 * 请求方式（POST、GET、DELETE、PUT）
	 */
	@ApiModelProperty("请求方式（POST、GET、DELETE、PUT）")
	@TableField("API_MODE_")
	private RequestMethod apiMode;
	/**
	 * 接口查询方式（0：不分页，1：分页）
	 */
	@ApiModelProperty("接口查询方式（0：不分页，1：分页）")
	@TableField("API_QUREY_TYPE_")
	private Integer apiQureyType;
	/**
	* 数据源别名
	*/
	@ApiModelProperty("数据源别名")
	@TableField("DB_ALIAS_")
    private String dbAlias;
	/**
	* SQL查询语句
	*/
	@ApiModelProperty("SQL查询语句")
	@TableField("API_SQL_")
    private String apiSql;
	/**
	 * 请求头说明
	 */
	@ApiModelProperty("请求头说明")
	@TableField("REQUEST_HEADER_")
	private String requestHeader;
	/**
	 * 请求参数说明
	 */
	@ApiModelProperty("请求参数说明")
	@TableField("REQUEST_PARAMS_")
	private String requestParams;
	/**
	 * 请求参数样例
	 */
	@ApiModelProperty("请求参数样例")
	@TableField("REQUEST_EXAMPLE_")
	private String requestExample;
	/**
	 * 响应状态码信息
	 */
	@ApiModelProperty("响应状态码信息")
	@TableField("RESPONSE_STATUS_")
	private String responseStatus;
	/**
	 * 返回参数说明
	 */
	@ApiModelProperty("返回参数说明")
	@TableField("RESPONSE_PARAMS_")
	private String responseParams;
	/**
	 * 返回数据样例
	 */
	@ApiModelProperty("返回数据样例")
	@TableField("RESPONSE_EXAMPLE_")
	private String responseExample;
	/**
	 * 返回数据参数集合
	 */
	@TableField(exist = false)
	private RespParamVo respParamVo;
	/**
	* 接口状态（0：下架，1：正式）
	*/
	@ApiModelProperty("接口状态（0：下架，1：正式）")
	@TableField("STATUS_")
    private String status;
	/**
	* 排序
	*/
	@ApiModelProperty("排序")
	@TableField("SN_")
    private Integer sn;
	/**
	* 删除标记（1已删除，0未删除）
	*/
	@ApiModelProperty("删除标记（1已删除，0未删除）")
	@TableField("IS_DELE_")
    private String isDele;
	/**
	 * 所属资源实体
	 */
	@TableField(exist = false)
	private BizShareTable table;

	/**
	 * Maps to ID_; with IdType.ASSIGN_ID, MyBatis-Plus generates a value on insert only when this
	 * is still null, so a freshly built object returns null here until it is saved.
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Setting a non-null id before insert stops MyBatis-Plus from generating one; because id takes
	 * part in equals and hashCode, changing it on an object already stored in a hash-based
	 * collection makes that object unreachable there.
	 */
	public void setId(String id) {
		this.id = id;
	}

    /**
     * Returns only the stored TABLE_ID_ value; the separate table field is not loaded or kept in
     * step with it by this class.
     */
    public String getTableId() {
        return this.tableId;
    }

    public String getApiName() {
        return this.apiName;
    }

    public String getApiDesc() {
        return this.apiDesc;
    }

    public String getDbAlias() {
        return this.dbAlias;
    }

    /**
     * Returns the SQL text exactly as stored in API_SQL_; nothing in this class parses or checks
     * it.
     */
    public String getApiSql() {
        return this.apiSql;
    }

    /**
     * Status is kept as a String, unlike apiQureyType, so callers must compare it with string
     * values such as "1" rather than integers.
     */
    public String getStatus() {
        return this.status;
    }

    public Integer getSn() {
        return this.sn;
    }

    /**
     * Also a String flag, so equality checks must use string values; rows are not filtered by it
     * here.
     */
    public String getIsDele() {
        return this.isDele;
    }

	public String getApiCode() {
		return this.apiCode;
	}

	public String getApiUrl() {
		return this.apiUrl;
	}

	/**
	 * Held as Spring's RequestMethod enum rather than a plain string, so only that enum's
	 * constants can be set.
	 */
	public RequestMethod getApiMode() {
		return this.apiMode;
	}

	/**
	 * Boxed Integer, so it may be null, and any caller unboxing it without a check will throw.
	 */
	public Integer getApiQureyType() {
		return this.apiQureyType;
	}

	public String getRequestHeader() {
		return this.requestHeader;
	}

	public String getRequestParams() {
		return this.requestParams;
	}

	public String getRequestExample() {
		return this.requestExample;
	}

	/**
	 * Not a column: after a plain select this is null until code that loads the owning
	 * BizShareTable sets it.
	 */
	public BizShareTable getTable() {
		return this.table;
	}

	public String getResponseStatus() {
		return this.responseStatus;
	}

	public String getResponseParams() {
		return this.responseParams;
	}

	public String getResponseExample() {
		return this.responseExample;
	}

	/**
	 * Not a column, so this value is never stored and is null on loaded rows unless set
	 * afterwards.
	 */
	public RespParamVo getRespParamVo() {
		return this.respParamVo;
	}

	/**
	 * Changes only the column value; an already-set table object keeps pointing at the old
	 * resource.
	 */
	public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiDesc(String apiDesc) {
        this.apiDesc = apiDesc;
    }

    public void setDbAlias(String dbAlias) {
        this.dbAlias = dbAlias;
    }

    public void setApiSql(String apiSql) {
        this.apiSql = apiSql;
    }

    /**
     * No check is made here, so any string, including null, is accepted.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    public void setIsDele(String isDele) {
        this.isDele = isDele;
    }

	public void setApiCode(String apiCode) {
		this.apiCode = apiCode;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void setApiMode(RequestMethod apiMode) {
		this.apiMode = apiMode;
	}

	/**
	 * Accepts any Integer, including null; the 0/1 values described on the field are not enforced
	 * here.
	 */
	public void setApiQureyType(Integer apiQureyType) {
		this.apiQureyType = apiQureyType;
	}

	public void setRequestHeader(String requestHeader) {
		this.requestHeader = requestHeader;
	}

	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}

	public void setRequestExample(String requestExample) {
		this.requestExample = requestExample;
	}

	/**
	 * Because table is part of equals, hashCode and toString, attaching it changes all three, and
	 * toString will also print this object's string form.
	 */
	public void setTable(BizShareTable table) {
		this.table = table;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setResponseParams(String responseParams) {
		this.responseParams = responseParams;
	}

	public void setResponseExample(String responseExample) {
		this.responseExample = responseExample;
	}

	public void setRespParamVo(RespParamVo respParamVo) {
		this.respParamVo = respParamVo;
	}

	/**
	 * Compares each of the 21 fields through its getter in declaration order and returns false at
	 * the first mismatch. The two non-column fields take part, so two objects built from the same
	 * row differ if only one has table or respParamVo filled. super.equals is never called, so
	 * fields in AutoFillModel are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof BizShareApi)) return false;
		final BizShareApi other = (BizShareApi) o;
		// Asks the other object whether it accepts this one, so a subclass that narrows canEqual
		// will refuse equality with a plain BizShareApi in both directions.
		if (!other.canEqual((Object) this)) return false;
		final Object this$id = this.getId();
		final Object other$id = other.getId();
		// Null-safe test used for every field: two nulls count as equal, a single null as unequal,
		// otherwise the values' own equals decides.
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		final Object this$tableId = this.getTableId();
		final Object other$tableId = other.getTableId();
		if (this$tableId == null ? other$tableId != null : !this$tableId.equals(other$tableId)) return false;
		final Object this$apiName = this.getApiName();
		final Object other$apiName = other.getApiName();
		if (this$apiName == null ? other$apiName != null : !this$apiName.equals(other$apiName)) return false;
		final Object this$apiCode = this.getApiCode();
		final Object other$apiCode = other.getApiCode();
		if (this$apiCode == null ? other$apiCode != null : !this$apiCode.equals(other$apiCode)) return false;
		final Object this$apiDesc = this.getApiDesc();
		final Object other$apiDesc = other.getApiDesc();
		if (this$apiDesc == null ? other$apiDesc != null : !this$apiDesc.equals(other$apiDesc)) return false;
		final Object this$apiUrl = this.getApiUrl();
		final Object other$apiUrl = other.getApiUrl();
		if (this$apiUrl == null ? other$apiUrl != null : !this$apiUrl.equals(other$apiUrl)) return false;
		final Object this$apiMode = this.getApiMode();
		final Object other$apiMode = other.getApiMode();
		if (this$apiMode == null ? other$apiMode != null : !this$apiMode.equals(other$apiMode)) return false;
		final Object this$apiQureyType = this.getApiQureyType();
		final Object other$apiQureyType = other.getApiQureyType();
		if (this$apiQureyType == null ? other$apiQureyType != null : !this$apiQureyType.equals(other$apiQureyType))
			return false;
		final Object this$dbAlias = this.getDbAlias();
		final Object other$dbAlias = other.getDbAlias();
		if (this$dbAlias == null ? other$dbAlias != null : !this$dbAlias.equals(other$dbAlias)) return false;
		final Object this$apiSql = this.getApiSql();
		final Object other$apiSql = other.getApiSql();
		if (this$apiSql == null ? other$apiSql != null : !this$apiSql.equals(other$apiSql)) return false;
		final Object this$requestHeader = this.getRequestHeader();
		final Object other$requestHeader = other.getRequestHeader();
		if (this$requestHeader == null ? other$requestHeader != null : !this$requestHeader.equals(other$requestHeader))
			return false;
		final Object this$requestParams = this.getRequestParams();
		final Object other$requestParams = other.getRequestParams();
		if (this$requestParams == null ? other$requestParams != null : !this$requestParams.equals(other$requestParams))
			return false;
		final Object this$requestExample = this.getRequestExample();
		final Object other$requestExample = other.getRequestExample();
		if (this$requestExample == null ? other$requestExample != null : !this$requestExample.equals(other$requestExample))
			return false;
		final Object this$responseStatus = this.getResponseStatus();
		final Object other$responseStatus = other.getResponseStatus();
		if (this$responseStatus == null ? other$responseStatus != null : !this$responseStatus.equals(other$responseStatus))
			return false;
		final Object this$responseParams = this.getResponseParams();
		final Object other$responseParams = other.getResponseParams();
		if (this$responseParams == null ? other$responseParams != null : !this$responseParams.equals(other$responseParams))
			return false;
		final Object this$responseExample = this.getResponseExample();
		final Object other$responseExample = other.getResponseExample();
		if (this$responseExample == null ? other$responseExample != null : !this$responseExample.equals(other$responseExample))
			return false;
		final Object this$respParamVo = this.getRespParamVo();
		final Object other$respParamVo = other.getRespParamVo();
		if (this$respParamVo == null ? other$respParamVo != null : !this$respParamVo.equals(other$respParamVo))
			return false;
		final Object this$status = this.getStatus();
		final Object other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
		final Object this$sn = this.getSn();
		final Object other$sn = other.getSn();
		if (this$sn == null ? other$sn != null : !this$sn.equals(other$sn)) return false;
		final Object this$isDele = this.getIsDele();
		final Object other$isDele = other.getIsDele();
		if (this$isDele == null ? other$isDele != null : !this$isDele.equals(other$isDele)) return false;
		final Object this$table = this.getTable();
		final Object other$table = other.getTable();
		if (this$table == null ? other$table != null : !this$table.equals(other$table)) return false;
		// Reached only when every field matched.
		return true;
	}

	/**
	 * Subclasses that add fields can override this to return true only for their own type, which
	 * keeps equals symmetric across the hierarchy.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof BizShareApi;
	}

	/**
	 * Uses exactly the fields that equals compares, so equal objects always get equal hash codes.
	 * Each step multiplies the running result by 59 and adds the field's hash, or 43 for null.
	 * With every field null: 1*59+43 = 102, then 102*59+43 = 6061, and so on. Overflow wraps
	 * silently in int arithmetic, which is harmless for hashing.
	 */
	@Override
	public int hashCode() {
		// An odd prime multiplier spreads the field hashes, so fields with the same values in a
		// different order give different results.
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getId();
		// A null id adds 43, so it still changes the result; an id of "a" (hash 97) gives 1*59+97
		// = 156.
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		final Object $tableId = this.getTableId();
		result = result * PRIME + ($tableId == null ? 43 : $tableId.hashCode());
		final Object $apiName = this.getApiName();
		result = result * PRIME + ($apiName == null ? 43 : $apiName.hashCode());
		final Object $apiCode = this.getApiCode();
		result = result * PRIME + ($apiCode == null ? 43 : $apiCode.hashCode());
		final Object $apiDesc = this.getApiDesc();
		result = result * PRIME + ($apiDesc == null ? 43 : $apiDesc.hashCode());
		final Object $apiUrl = this.getApiUrl();
		result = result * PRIME + ($apiUrl == null ? 43 : $apiUrl.hashCode());
		final Object $apiMode = this.getApiMode();
		result = result * PRIME + ($apiMode == null ? 43 : $apiMode.hashCode());
		final Object $apiQureyType = this.getApiQureyType();
		result = result * PRIME + ($apiQureyType == null ? 43 : $apiQureyType.hashCode());
		final Object $dbAlias = this.getDbAlias();
		result = result * PRIME + ($dbAlias == null ? 43 : $dbAlias.hashCode());
		final Object $apiSql = this.getApiSql();
		result = result * PRIME + ($apiSql == null ? 43 : $apiSql.hashCode());
		final Object $requestHeader = this.getRequestHeader();
		result = result * PRIME + ($requestHeader == null ? 43 : $requestHeader.hashCode());
		final Object $requestParams = this.getRequestParams();
		result = result * PRIME + ($requestParams == null ? 43 : $requestParams.hashCode());
		final Object $requestExample = this.getRequestExample();
		result = result * PRIME + ($requestExample == null ? 43 : $requestExample.hashCode());
		final Object $responseStatus = this.getResponseStatus();
		result = result * PRIME + ($responseStatus == null ? 43 : $responseStatus.hashCode());
		final Object $responseParams = this.getResponseParams();
		result = result * PRIME + ($responseParams == null ? 43 : $responseParams.hashCode());
		final Object $responseExample = this.getResponseExample();
		result = result * PRIME + ($responseExample == null ? 43 : $responseExample.hashCode());
		final Object $respParamVo = this.getRespParamVo();
		result = result * PRIME + ($respParamVo == null ? 43 : $respParamVo.hashCode());
		final Object $status = this.getStatus();
		result = result * PRIME + ($status == null ? 43 : $status.hashCode());
		final Object $sn = this.getSn();
		result = result * PRIME + ($sn == null ? 43 : $sn.hashCode());
		final Object $isDele = this.getIsDele();
		result = result * PRIME + ($isDele == null ? 43 : $isDele.hashCode());
		// table is hashed last; its own hashCode is called whenever it is set, so hashing this
		// object also hashes the whole attached BizShareTable.
		final Object $table = this.getTable();
		result = result * PRIME + ($table == null ? 43 : $table.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Concatenates every field, null ones printed as "null", including the full SQL text and
		// the toString of table and respParamVo, so the output can be long and shows everything
		// stored on the object.
		return "BizShareApi(id=" + this.getId() + ", tableId=" + this.getTableId() + ", apiName=" + this.getApiName() + ", apiCode=" + this.getApiCode() + ", apiDesc=" + this.getApiDesc() + ", apiUrl=" + this.getApiUrl() + ", apiMode=" + this.getApiMode() + ", apiQureyType=" + this.getApiQureyType() + ", dbAlias=" + this.getDbAlias() + ", apiSql=" + this.getApiSql() + ", requestHeader=" + this.getRequestHeader() + ", requestParams=" + this.getRequestParams() + ", requestExample=" + this.getRequestExample() + ", responseStatus=" + this.getResponseStatus() + ", responseParams=" + this.getResponseParams() + ", responseExample=" + this.getResponseExample() + ", respParamVo=" + this.getRespParamVo() + ", status=" + this.getStatus() + ", sn=" + this.getSn() + ", isDele=" + this.getIsDele() + ", table=" + this.getTable() + ")";
	}
}
