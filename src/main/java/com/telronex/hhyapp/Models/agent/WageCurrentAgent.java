/*
 * Holds one agent's current wage figures as a plain serializable value object: an id, the linked
 * Agent, a wageNum slot, eight numbered wage amounts, counts and Ye figures for active agents and
 * members, shui and a remark. Every field starts null and changes only through its setter, with no
 * validation and no value derived from another field. hashCode and equals both cover all seventeen
 * fields, so two instances are interchangeable in hashed collections only when every field,
 * including id and agent, matches.
 */
package com.telronex.hhyapp.Models.agent;

import java.io.Serializable;

/**
 * 当前工资对象
 * 
 */
public class WageCurrentAgent implements Serializable {
	private Long id;
	/**
	 * Compared and hashed through Agent's own equals and hashCode, so this object's identity in
	 * sets and maps depends on whatever those define.
	 */
	private Agent agent;
	private Double wageNum;
	private Double wage1;
	private Double wage2;
	private Double wage3;
	private Double wage4;
	private Double wage5;
	private Double wage6;
	private Double wage7;
	private Double wage8;
	private Integer activeAgentNum;//活跃下级数量
	/**
	 * Held as Integer, so a fractional Ye amount must be rounded before it is stored here;
	 * activeMemberYe below has the same limit.
	 */
	private Integer activeAgentYe;//活跃下级业绩
	private Integer activeMemberNum;//活跃会员数量
	private Integer activeMemberYe;//活跃会员业绩
	private Double shui;
	private String remark;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Agent getAgent() {
		return agent;
	}
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	public Double getWageNum() {
		return wageNum;
	}
	public void setWageNum(Double wageNum) {
		this.wageNum = wageNum;
	}
	public Double getWage1() {
		return wage1;
	}
	public void setWage1(Double wage1) {
		this.wage1 = wage1;
	}
	public Double getWage2() {
		return wage2;
	}
	public void setWage2(Double wage2) {
		this.wage2 = wage2;
	}
	public Double getWage3() {
		return wage3;
	}
	public void setWage3(Double wage3) {
		this.wage3 = wage3;
	}
	public Double getWage4() {
		return wage4;
	}
	public void setWage4(Double wage4) {
		this.wage4 = wage4;
	}
	public Double getWage5() {
		return wage5;
	}
	public void setWage5(Double wage5) {
		this.wage5 = wage5;
	}
	public Double getWage6() {
		return wage6;
	}
	public void setWage6(Double wage6) {
		this.wage6 = wage6;
	}
	public Double getWage7() {
		return wage7;
	}
	public void setWage7(Double wage7) {
		this.wage7 = wage7;
	}
	public Double getWage8() {
		return wage8;
	}
	public void setWage8(Double wage8) {
		this.wage8 = wage8;
	}

	public Integer getActiveAgentNum() {
		return activeAgentNum;
	}

	public void setActiveAgentNum(Integer activeAgentNum) {
		this.activeAgentNum = activeAgentNum;
	}

	public Integer getActiveAgentYe() {
		return activeAgentYe;
	}

	public void setActiveAgentYe(Integer activeAgentYe) {
		this.activeAgentYe = activeAgentYe;
	}

	public Integer getActiveMemberNum() {
		return activeMemberNum;
	}

	public void setActiveMemberNum(Integer activeMemberNum) {
		this.activeMemberNum = activeMemberNum;
	}

	public Integer getActiveMemberYe() {
		return activeMemberYe;
	}

	public void setActiveMemberYe(Integer activeMemberYe) {
		this.activeMemberYe = activeMemberYe;
	}

	public Double getShui() {
		return shui;
	}
	public void setShui(Double shui) {
		this.shui = shui;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * Folds the fields in a fixed order, each step computing 31 * result + fieldHash with null
	 * counting as 0, so position matters: wage1 = 1.0 with wage2 = 2.0 hashes differently from the
	 * swapped pair. Every field takes part and all are mutable, so changing any field after the
	 * object is placed in a HashSet or used as a HashMap key leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((activeAgentNum == null) ? 0 : activeAgentNum.hashCode());
		result = prime * result
				+ ((activeAgentYe == null) ? 0 : activeAgentYe.hashCode());
		result = prime * result
				+ ((activeMemberNum == null) ? 0 : activeMemberNum.hashCode());
		result = prime * result
				+ ((activeMemberYe == null) ? 0 : activeMemberYe.hashCode());
		result = prime * result + ((agent == null) ? 0 : agent.hashCode());
		// id is only one of seventeen inputs, so two objects with the same id but different
		// amounts hash apart.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((remark == null) ? 0 : remark.hashCode());
		result = prime * result + ((shui == null) ? 0 : shui.hashCode());
		result = prime * result + ((wage1 == null) ? 0 : wage1.hashCode());
		result = prime * result + ((wage2 == null) ? 0 : wage2.hashCode());
		result = prime * result + ((wage3 == null) ? 0 : wage3.hashCode());
		result = prime * result + ((wage4 == null) ? 0 : wage4.hashCode());
		result = prime * result + ((wage5 == null) ? 0 : wage5.hashCode());
		result = prime * result + ((wage6 == null) ? 0 : wage6.hashCode());
		result = prime * result + ((wage7 == null) ? 0 : wage7.hashCode());
		result = prime * result + ((wage8 == null) ? 0 : wage8.hashCode());
		result = prime * result + ((wageNum == null) ? 0 : wageNum.hashCode());
		return result;
	}
	/**
	 * Checks the same seventeen fields that hashCode uses, which keeps equal objects sharing a
	 * hash; adding a field to one method without the other breaks lookups.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison rather than instanceof means a subclass instance never equals a
		// WageCurrentAgent, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		WageCurrentAgent other = (WageCurrentAgent) obj;
		if (activeAgentNum == null) {
			if (other.activeAgentNum != null)
				return false;
		} else if (!activeAgentNum.equals(other.activeAgentNum))
			return false;
		if (activeAgentYe == null) {
			if (other.activeAgentYe != null)
				return false;
		} else if (!activeAgentYe.equals(other.activeAgentYe))
			return false;
		if (activeMemberNum == null) {
			if (other.activeMemberNum != null)
				return false;
		} else if (!activeMemberNum.equals(other.activeMemberNum))
			return false;
		if (activeMemberYe == null) {
			if (other.activeMemberYe != null)
				return false;
		} else if (!activeMemberYe.equals(other.activeMemberYe))
			return false;
		if (agent == null) {
			if (other.agent != null)
				return false;
		} else if (!agent.equals(other.agent))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (remark == null) {
			if (other.remark != null)
				return false;
		} else if (!remark.equals(other.remark))
			return false;
		// Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 count as
		// different; the wage fields below follow the same rule.
		if (shui == null) {
			if (other.shui != null)
				return false;
		} else if (!shui.equals(other.shui))
			return false;
		if (wage1 == null) {
			if (other.wage1 != null)
				return false;
		} else if (!wage1.equals(other.wage1))
			return false;
		if (wage2 == null) {
			if (other.wage2 != null)
				return false;
		} else if (!wage2.equals(other.wage2))
			return false;
		if (wage3 == null) {
			if (other.wage3 != null)
				return false;
		} else if (!wage3.equals(other.wage3))
			return false;
		if (wage4 == null) {
			if (other.wage4 != null)
				return false;
		} else if (!wage4.equals(other.wage4))
			return false;
		if (wage5 == null) {
			if (other.wage5 != null)
				return false;
		} else if (!wage5.equals(other.wage5))
			return false;
		if (wage6 == null) {
			if (other.wage6 != null)
				return false;
		} else if (!wage6.equals(other.wage6))
			return false;
		if (wage7 == null) {
			if (other.wage7 != null)
				return false;
		} else if (!wage7.equals(other.wage7))
			return false;
		if (wage8 == null) {
			if (other.wage8 != null)
				return false;
		} else if (!wage8.equals(other.wage8))
			return false;
		if (wageNum == null) {
			if (other.wageNum != null)
				return false;
		} else if (!wageNum.equals(other.wageNum))
			return false;
		// Reached only after all seventeen fields matched, each either null on both sides or
		// equal.
		return true;
	}
}
